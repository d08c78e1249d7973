/*
 * Binds a fixed set of selectable text tags. request pushes a copy of the items into the adapter
 * in one go and reports their count. setData shows each item's selected flag both as view state
 * and as text color.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单选项标签：给定的选项一次加载，点击选中（单选/多选由 MySelectView 决定），选中项高亮
 */
public class ItemSelectAdapter extends BaseListItemHandler<BaseSelectBean> {
    private final Context context;
    private final List<BaseSelectBean> items;

    public ItemSelectAdapter(Context context, List<BaseSelectBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_select_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        TextView title = holder.itemView.findViewById(R.id.item_title);
        title.setText(data.getText());
        title.setSelected(data.isSelected());
        // Selected tags get white text and the others dark text, read through Context.getColor,
        // which needs API level 23 or higher.
        title.setTextColor(context.getColor(data.isSelected() ? R.color.white : R.color.text_dark));
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        // A copy is handed over, so the adapter's list and the caller's list are separate objects.
        // A null list becomes an empty one, and the listener then receives 0.
        adapter.addData(items == null ? new ArrayList<>() : new ArrayList<>(items), true);
        if (listener != null) {
            listener.onFinish(items == null ? 0 : items.size());
        }
    }
}
