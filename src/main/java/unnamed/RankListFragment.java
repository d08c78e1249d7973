/*
 * A guide ranking page that is both the list fragment and its own row handler. The constructors
 * set the common list layout, an empty list, this as handler, and refresh and load-more.
 * requestData GETs GetGuiderRank with the period from the arguments plus page and size, then
 * appends the rows. bindData shows rank, name, route count and avatar.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.GuiderPlayRankVo;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;

/**
 * 排行榜的一页：period 1 周排行，2 月排行，3 年排行；每行名次、头像、导游名与线路数。
 */
public class RankListFragment extends CommListFragment<GuiderPlayRankVo> implements ICommListVh<GuiderPlayRankVo> {

    /** Android rebuilds the page with this one, and the period comes back in the arguments. */
    public RankListFragment() {
        setLayoutId(com.valsano.yny.comm.R.layout.fragment_comm_list);
        setDataList(new ArrayList<>());
        // Passing this makes the fragment build and fill its own rows.
        setCommListVh(this);
        // With refresh and load-more on, requestData runs for page 1 and for each later page.
        enableRefresh(true).enableLoadMore(true);
    }

    public RankListFragment(int period) {
        // Runs the list setup first, then attaches the arguments.
        this();
        Bundle arguments = new Bundle();
        arguments.putInt("period", period);
        setArguments(arguments);
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.rank_list_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, GuiderPlayRankVo item, int position, CommListAdapter<GuiderPlayRankVo> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_rank)).setText(String.valueOf(item.getRank()));
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.getName());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText(item.getPlaycount() + "条线路");
        // Glide is bound to the fragment's lifecycle; the default head shows while the avatar
        // loads or when it fails.
        Glide.with(this).load(item.getAvatar()).placeholder(com.valsano.yny.comm.R.mipmap.defailt_head)
                .into((ImageView) holder.itemView.findViewById(R.id.item_img));
    }

    @Override
    public void onItemClick(View view, GuiderPlayRankVo item, int position, CommListAdapter<GuiderPlayRankVo> adapter) {
    }

    @Override
    public void requestData(int page, CommListAdapter<GuiderPlayRankVo> adapter, IFinishListener onFinish, Object... params) {
        JsonObject query = new JsonObject();
        // requireArguments throws if the fragment has no arguments; a bundle without period gives
        // 0.
        query.put("period", requireArguments().getInt("period"));
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_rank/GetGuiderRank", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // The flag is true only for page 1, marking the first page to the adapter.
                adapter.addData(HttpRequest.getIns().getPageRows(body, GuiderPlayRankVo.class), page == 1);
            }

            @Override
            public void onFinish(int state) {
                // Called without a null check, so the list must always pass a finish listener.
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
