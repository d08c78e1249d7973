/*
 * Holds two shared, fixed option lists for choosing a period, to be passed to the SelectOptionData
 * constructor.
 */
package unnamed;

import android.content.Context;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.Arrays;
import java.util.List;

/**
 * 统计周期选择：文字为周期，值为天数（空值为自定义区间）；第一项默认选中。
 */
public class DateSelectHelper extends SelectOptionData {

    /**
     * These beans are static and shared, so a selection change made on them carries over to every
     * screen that uses the list. A list from Arrays.asList can't grow or shrink.
     */
    public static final List<BaseSelectBean> ANALYSIS_DATE_ITEMS = Arrays.asList(
            new BaseSelectBean("7", "近7天").setSelected(true), new BaseSelectBean("30", "近30天"), new BaseSelectBean("", "自定义"));
    public static final List<BaseSelectBean> SORT_DATE_ITEMS = Arrays.asList(
            new BaseSelectBean("7", "近7天").setSelected(true), new BaseSelectBean("30", "近30天"), new BaseSelectBean("365", "近一年"));

    public DateSelectHelper(Context context, List<BaseSelectBean> items) {
        super(context, items);
    }
}
