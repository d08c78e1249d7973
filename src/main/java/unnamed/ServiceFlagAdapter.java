package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.List;

/**
 * 线路的服务标识：逐个显示；只读时点击不改变选中。
 */
public class ServiceFlagAdapter extends BaseListItemHandler<BaseSelectBean> {
    private final Context context;
    private final List<BaseSelectBean> dataList;
    private boolean readOnly = false;

    public ServiceFlagAdapter(Context context, List<BaseSelectBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public ServiceFlagAdapter setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.guider_flag_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(data.getText());
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        adapter.addData(dataList);
    }

    @Override
    public void onItemClick(View view, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        if (!readOnly) {
            super.onItemClick(view, data, position, adapter);
        }
    }
}
