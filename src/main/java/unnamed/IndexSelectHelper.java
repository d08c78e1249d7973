/*
 * Shows a grid of business indicators, each with a name, a value and a remark, from a list handed
 * in at construction. request loads that list only while the adapter is still empty, so later
 * calls leave the shown cells untouched. The two static lists are preset cell sets whose values
 * start as placeholders.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.busiser.IndexItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.Arrays;
import java.util.List;

/**
 * 经营指标格子：名称、今日值与上月值。SINGLE_INDEX_ITEMS 的顺序即 BusiAnalysisActivity 填值的顺序：
 * 订单数、服务时长、收入、服务人数、售出、退款。
 */
public class IndexSelectHelper extends BaseListItemHandler<IndexItem> {

    /**
     * Arrays.asList gives a fixed-size list, and the same IndexItem instances are shared by every
     * helper built on this list.
     */
    public static final List<IndexItem> SINGLE_INDEX_ITEMS = Arrays.asList(new IndexItem("订单数", "0"), new IndexItem("服务时长", "0"),
            new IndexItem("收入", "￥0"), new IndexItem("服务人数", "0"), new IndexItem("售出", "0"), new IndexItem("退款", "￥0"));
    /**
     * Business cells start with empty values rather than zeros.
     */
    public static final List<IndexItem> BUSINESS_INDEX_ITEMS = Arrays.asList(new IndexItem("成交额", ""), new IndexItem("订单数", ""),
            new IndexItem("服务人数", ""));

    private final Context context;
    private final List<IndexItem> items;

    public IndexSelectHelper(Context context, List<IndexItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.index_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    /**
     * Value and extended value go to separate text views unformatted, so the strings must arrive
     * ready to show.
     */
    @Override
    public void setData(RecyclerView.ViewHolder holder, IndexItem data, int position, CommListAdapter<IndexItem> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(data.getText());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText(data.getValue());
        ((TextView) holder.itemView.findViewById(R.id.item_remark)).setText(data.getExtValue());
    }

    @Override
    public void request(int page, CommListAdapter<IndexItem> adapter, ICommListVh.IFinishListener listener) {
        // Checking for an empty adapter keeps a second request, such as a refresh, from appending
        // the same cells again. The finish listener is not called.
        if (adapter.getItemCount() == 0) {
            adapter.addData(items);
        }
    }
}
