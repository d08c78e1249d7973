package unnamed;

import android.content.Context;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

/**
 * 线路的服务标识：与导游主页的兴趣标签同样逐个显示（GuiderFlagAdapter），点击不改变选中。
 */
public class ServiceFlagAdapter extends GuiderFlagAdapter {
    public ServiceFlagAdapter(Context context, List<BaseSelectBean> dataList) {
        super(context, dataList);
    }

    /** Both callers show the flags read-only, which GuiderFlagAdapter already is: a tap changes nothing. */
    public ServiceFlagAdapter setReadOnly(boolean readOnly) {
        return this;
    }
}
