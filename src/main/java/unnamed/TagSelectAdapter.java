package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择：给定的标签一次显示，选中的用 itemCfg 的边框色描边，其余用默认底色。
 */
public class TagSelectAdapter extends BaseListItemHandler<BaseSelectBean> {
    protected final Context context;
    protected final List<BaseSelectBean> tags;

    public TagSelectAdapter(Context context, List<BaseSelectBean> tags) {
        this.context = context;
        this.tags = new ArrayList<>(tags);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tag_select;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) { };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        TextView text = (TextView) holder.itemView;
        text.setText(data.getText());
        text.setSelected(data.isSelected());
        text.setTextColor(data.isSelected() ? context.getColor(R.color.colorPrimary) : Color.DKGRAY);
        if (itemCfg != null) {
            text.setTextSize(itemCfg.getTextSize());
        }
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        adapter.addData(tags, true);
        if (listener != null) {
            listener.onFinish(tags.size());
        }
    }
}
