package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.valsano.yny.beans.PlayingBean;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.List;

/**
 * 首页搜索页下方的热门推荐：线路（type 1，进入线路详情）与攻略（type 3，进入攻略详情）分页列表。
 */
public class HomeSearchListVh implements ICommListVh<PlayingBean> {
    private final Context context;

    public HomeSearchListVh(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.item_home_list;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) { };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, PlayingBean oData, int iPosn, CommListAdapter<PlayingBean> adapter) {
        String img = oData.getImg() == null ? "" : oData.getImg().split(",")[0];
        Glide.with(context).load(img).placeholder(R.mipmap.img_default).into((ImageView) holder.itemView.findViewById(R.id.iv_img));
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(oData.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText((oData.getType() == 3 ? "攻略 · " : "线路 · ")
                + oData.getArr() + " · " + oData.getDays() + "天 · ¥" + (int) oData.getMprice());
    }

    @Override
    public void onItemClick(View view, PlayingBean oData, int iPosn, CommListAdapter<PlayingBean> adapter) {
    }

    @Override
    public void requestData(int page, CommListAdapter<PlayingBean> adapter, IFinishListener onFinish, Object... params) {
        JsonObject query = new JsonObject();
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/home/GetHotList", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                List<PlayingBean> rows = HttpRequest.getIns().getPageRows(body, PlayingBean.class);
                adapter.addData(rows, page == 1);
            }

            @Override
            public void onFinish(int state) {
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
