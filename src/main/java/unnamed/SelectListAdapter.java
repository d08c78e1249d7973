/*
 * Tag selector whose tag list can be swapped in place.
 */
package unnamed;

import android.content.Context;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

/**
 * 可替换数据的标签选择（一级分类切换时换成该分类的二级分类）。
 */
public class SelectListAdapter extends TagSelectAdapter {

    public SelectListAdapter(Context context, List<BaseSelectBean> tags) {
        super(context, tags);
    }

    /**
     * Only the copied list is replaced, and the list adapter is not refreshed here.
     */
    public void setData(List<BaseSelectBean> data) {
        tags.clear();
        tags.addAll(data);
    }
}
