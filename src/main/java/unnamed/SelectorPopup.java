/*
 * Adds nothing to TagSelectAdapter; all display comes from the parent.
 */
package unnamed;

import android.content.Context;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

/**
 * 导游详情页线路列表上方的标签筛选（单选，"全部" 在前）。
 */
public class SelectorPopup extends TagSelectAdapter {

    public SelectorPopup(Context context, List<BaseSelectBean> tags) {
        super(context, tags);
    }
}
