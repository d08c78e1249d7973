/*
 * Row handler for a fixed option list. request hands the whole list to the adapter at once.
 * setData shows each option's text and copies its selected flag onto the text view, so state-based
 * styling in the row layout can mark the chosen one.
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

import java.util.List;

/**
 * 固定选项的单选列表：每项一个文字块，选中的高亮。
 */
public class SelectOptionData extends BaseListItemHandler<BaseSelectBean> {
    private final Context context;
    /**
     * The given list instance is kept and added as is on request.
     */
    private final List<BaseSelectBean> items;

    public SelectOptionData(Context context, List<BaseSelectBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.select_option_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        TextView text = holder.itemView.findViewById(R.id.item_title);
        text.setText(data.getText());
        // Reflects isSelected only; whatever handles taps must update the beans and rebind.
        text.setSelected(data.isSelected());
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        // The page number is ignored, so every request call adds the full list again.
        adapter.addData(items);
    }
}
