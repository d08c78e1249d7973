/*
 * Shows a fixed overview list in its own travel item layout, and a tap opens a read-only text
 * dialog titled 线路概览 with the entry's full text. Paging is not real: request swaps the adapter's
 * contents for a copy of dataList and reports its size.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路概览（玩、住、食、行）：同 OverviewAdapter 的图标、标题与说明，用自己的条目布局（说明两行）；列表整体替换，
 * 点一项在只读的文本框里弹出它的完整说明。
 */
public class TravelOverviewAdapter extends OverviewAdapter {

    public TravelOverviewAdapter(Context context, List<BaseSelectBean> items) {
        super(context, items);
        setNullable(true);
    }

    @Override
    public TravelOverviewAdapter setFragmentManager(FragmentManager fragmentManager) {
        super.setFragmentManager(fragmentManager);
        return this;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.travel_overview_item;
    }

    @Override
    public void onItemClick(View view, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        // Nothing opens until setFragmentManager has supplied a manager, because the dialog needs
        // one to show.
        if (playData != null && fragmentManager != null) {
            ((TextInputDialog) new TextInputDialog(data.getValue()).setReadOnly(true).setContent(data.getText())
                    .setFragmentManager(fragmentManager)).show("线路概览");
        }
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        // A copy of dataList goes in with true, as page 1 does elsewhere, so the page number is
        // ignored.
        adapter.addData(new ArrayList<>(dataList), true);
        if (listener != null) {
            listener.onFinish(dataList.size());
        }
    }
}
