package unnamed;

import com.blankj.utilcode.util.ClipboardUtils;

/**
 * UtilCode's ClipboardUtils under the name the sources call.
 */
public class ClipboardUtil {

    public static void copy(CharSequence text) {
        ClipboardUtils.copyText(text);
    }
}
