/*
 * Reuses GuiderFlagAdapter's local-list loading and changes only the row layout and the binding.
 * setData writes the bean's value into item_value and then lets the parent set item_title, so both
 * views are filled on every bind.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;

import java.util.List;

/**
 * 导游主页的收入格子：金额与名称（同兴趣标签列表，多一行金额）。
 */
public class GuiderMoneyAdapter extends GuiderFlagAdapter {

    public GuiderMoneyAdapter(Context context, List<BaseSelectBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // This layout must hold both item_value and item_title, because both are looked up on
        // bind.
        return R.layout.guider_money_item;
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText(data.getValue());
        // The parent call sets the title text; without it the row would show only the value.
        super.setData(holder, data, position, adapter);
    }
}
