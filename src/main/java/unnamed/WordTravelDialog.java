/*
 * Opens a read-only text dialog showing a route's itinerary text, or its title and day count.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 文字行程：只读显示线路 main 的行程文字（content），没有时为标题与天数。
 */
public class WordTravelDialog extends TextInputDialog {

    public WordTravelDialog(Context context, JsonObject main) {
        super("文字行程");
        setReadOnly(true);
        // For example, with empty content, title T and days 3, the dialog shows "T", a line break,
        // then "3天".
        setContent(!TextUtils.isEmpty(main.getString("content")) ? main.getString("content")
                : main.getString("title") + "\n" + main.getIntValue("days") + "天");
    }
}
