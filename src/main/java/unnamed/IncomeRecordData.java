/*
 * Binds paged income records from the account endpoint into rank_list_item rows. PagedVh receives
 * the URL and the row class. IntegralData reuses the same binding with another URL through the
 * protected constructor.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.busiser.IncomeDetail;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.list.CommListAdapter;

/**
 * 收款记录：每行日期、名称、金额。
 */
public class IncomeRecordData extends PagedVh<IncomeDetail> {

    public IncomeRecordData(Context context) {
        // The context argument is not stored; only the endpoint is fixed here.
        this(ApiConfig.HOST + "/tb_accountinfo/GetIncomeRecords");
    }

    protected IncomeRecordData(String url) {
        super(url, IncomeDetail.class);
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.rank_list_item;
    }

    /**
     * The rank column is blanked because this row layout has one. Amounts of zero or more get a
     * leading plus, so 12.5 shows as +12.5 and -3 shows as -3.
     */
    @Override
    public void bindData(RecyclerView.ViewHolder holder, IncomeDetail item, int position, CommListAdapter<IncomeDetail> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_rank)).setText("");
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.getTitle() + "\n" + item.getDate());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText((item.getAmount() >= 0 ? "+" : "") + item.getAmount());
    }
}
