/*
 * Supplies layout, binding, click and paging for a CommListAdapter that lists the current user's
 * drafts. requestData fetches one page from GetMyDrafts with the user's request header. The
 * callback parses the rows into StrategyVo and adds them to the adapter, and onFinish passes the
 * request's final state to the caller's listener. Extra params are ignored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.client.StrategyVo;
import com.valsano.yny.client.R;
import com.valsano.yny.client.gonglue.GonglueDetailActivity;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.DateUtils;

/**
 * 我的草稿：当前用户生成的攻略，分页加载，点击进入攻略详情
 */
public class GonglueListVh implements ICommListVh<StrategyVo> {
    /**
     * Used only to start the detail screen on click.
     */
    private final Context context;

    public GonglueListVh(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.item_gonglue_draft;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) { };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, StrategyVo oData, int iPosn, CommListAdapter<StrategyVo> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(oData.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(oData.getRoute() + " · " + DateUtils.formatDate(oData.getBegin())
                + "出发 · " + oData.getAd() + "人 · " + oData.getTravel_tag());
    }

    @Override
    public void onItemClick(View view, StrategyVo oData, int iPosn, CommListAdapter<StrategyVo> adapter) {
        // Only the strategy id is passed, so the detail screen works from the id alone.
        GonglueDetailActivity.start(context, oData.getId());
    }

    @Override
    public void requestData(int page, CommListAdapter<StrategyVo> adapter, IFinishListener onFinish, Object... params) {
        JsonObject query = new JsonObject();
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_strategy/GetMyDrafts", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // page == 1 tells addData to replace the current rows, so a refresh restarts the
                // list; later pages append.
                adapter.addData(HttpRequest.getIns().getPageRows(body, StrategyVo.class), page == 1);
            }

            @Override
            public void onFinish(int state) {
                // Relays the state unchanged so the list can end its loading state for this page.
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
