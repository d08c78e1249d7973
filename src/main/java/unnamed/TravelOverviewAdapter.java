package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路概览（玩、住、食、行）：图标为 item 的 id，标题为 value，说明为 text；点一项弹出它的完整说明。
 */
public class TravelOverviewAdapter extends BaseListItemHandler<BaseSelectBean> {
    private final Context context;
    private final List<BaseSelectBean> items;
    private FragmentManager fragmentManager;
    private JsonObject playData;

    public TravelOverviewAdapter(Context context, List<BaseSelectBean> items) {
        this.context = context;
        this.items = items;
        setNullable(true);
    }

    public TravelOverviewAdapter setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public void setPlayData(JsonObject playData) {
        this.playData = playData;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.travel_overview_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        ((ImageView) holder.itemView.findViewById(R.id.item_icon)).setImageResource(data.getId());
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(data.getValue());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText(data.getText());
    }

    @Override
    public void onItemClick(View view, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        if (playData != null && fragmentManager != null) {
            ((TextInputDialog) new TextInputDialog(data.getValue()).setReadOnly(true).setContent(data.getText())
                    .setFragmentManager(fragmentManager)).show("线路概览");
        }
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        adapter.addData(new ArrayList<>(items), true);
        if (listener != null) {
            listener.onFinish(items.size());
        }
    }
}
