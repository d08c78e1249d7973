/*
 * Binds a day-by-day route, where each TreeItem is one day card. The day's children are inflated
 * as rows into a LinearLayout inside the card. requestData adds the list given at construction. It
 * then reports the adapter's item count to the listener given at construction, not to the onFinish
 * it receives. Clicks on cards do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.List;

/**
 * 线路的每日行程：一天一张卡片（标题如“第1天 成都”），其下为当天各项（“景点：名称”与说明）。
 * 数据由 ListHelper 给出；构造时给了 dataList 则请求时加载它，并通知 finishListener。
 */
public class TravelLineAdapter implements ICommListVh<TreeItem> {
    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * May be null; nothing is added then, but completion is still reported.
     */
    private final List<TreeItem> dataList;
    private final IFinishListener finishListener;

    public TravelLineAdapter(Context context, FragmentManager fragmentManager, List<TreeItem> dataList, IFinishListener finishListener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.dataList = dataList;
        this.finishListener = finishListener;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.tree_group_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, TreeItem day, int position, CommListAdapter<TreeItem> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(day.getTitle());
        LinearLayout children = holder.itemView.findViewById(R.id.item_children);
        // Rows are reused, so the previous day's child rows must be removed before new ones are
        // added.
        children.removeAllViews();
        // A day without children shows only its title.
        if (day.getChildren() == null) {
            return;
        }
        for (Object o : day.getChildren()) {
            // Every child must be a TreeItem, or the cast throws.
            TreeItem plan = (TreeItem) o;
            // The row is not attached here, so addView below adds it once with the container's
            // layout params.
            View row = LayoutInflater.from(context).inflate(R.layout.travel_plan_item, children, false);
            ((TextView) row.findViewById(R.id.item_title)).setText(plan.getTitle());
            TextView desc = row.findViewById(R.id.item_desc);
            desc.setText(plan.getRemark());
            // A null or empty remark hides the description line.
            desc.setVisibility(TextUtils.isEmpty(plan.getRemark()) ? View.GONE : View.VISIBLE);
            children.addView(row);
        }
    }

    @Override
    public void onItemClick(View view, TreeItem oData, int iPosn, CommListAdapter<TreeItem> adapter) {
    }

    @Override
    public void requestData(int page, CommListAdapter<TreeItem> adapter, IFinishListener onFinish, Object... params) {
        if (dataList != null) {
            adapter.addData(dataList, true);
        }
        if (finishListener != null) {
            // Reports the adapter's total after adding; three days loaded into an empty adapter
            // give onFinish(3).
            finishListener.onFinish(adapter.getItemCount());
        }
    }
}
