/*
 * Adds nothing to TagSelectAdapter; display and styling come from the parent.
 */
package unnamed;

import android.content.Context;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

/**
 * 只读标签（模板详情的标签行），按 itemCfg 的默认底色、字色、字号显示。
 */
public class TagAdapter extends TagSelectAdapter {

    public TagAdapter(Context context, List<BaseSelectBean> tags) {
        super(context, tags);
    }
}
