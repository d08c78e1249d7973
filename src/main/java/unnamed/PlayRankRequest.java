/*
 * Ranks routes by sales, using PagedVh's paging against GetPlaySaleRank; the day filter comes in
 * the caller's query map. Each row shows rank, title and a sold-count and amount line.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.busiser.PlaySaleRankVo;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.list.CommListAdapter;

/**
 * 线路销量排行（查询参数 day：近几天）。
 */
public class PlayRankRequest extends PagedVh<PlaySaleRankVo> {

    /**
     * The context argument is not stored; only url and bean class reach PagedVh.
     */
    public PlayRankRequest(Context context) {
        super(ApiConfig.HOST2 + "/tb_order/GetPlaySaleRank", PlaySaleRankVo.class);
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.rank_list_item;
    }

    /**
     * The value line reads like 售出12 · ￥3600 for 12 sold worth 3600.
     */
    @Override
    public void bindData(RecyclerView.ViewHolder holder, PlaySaleRankVo item, int position, CommListAdapter<PlaySaleRankVo> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_rank)).setText(String.valueOf(item.getRank()));
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText("售出" + item.getNum() + " · ￥" + item.getAmount());
    }
}
