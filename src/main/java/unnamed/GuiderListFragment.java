/*
 * A CommListFragment that is also its own ICommListVh, so one object sets up the list, binds the
 * guide rows and loads their pages from GetGuideList. newInstance configures it: it stores
 * guideType, sets the common list layout, an empty data list and the fragment itself as the row
 * handler, and turns on load-more. Each page adds the parsed GuiderInfo rows to the adapter. A
 * click starts the guide detail screen by class name with the guide's id and the stored guideType.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.beans.GuiderInfo;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 导游列表（推荐导游）：分页加载已认证的导游，点击进入导游详情；guideType 为详情页按哪种 id 查导游（1 用户 id，2 认证 id）。
 */
public class GuiderListFragment extends CommListFragment<GuiderInfo> implements ICommListVh<GuiderInfo> {
    /**
     * Set only in newInstance and forwarded unchanged as GUIDE_TYPE on click; with only the
     * default constructor it stays 0.
     */
    private int guideType;

    public static GuiderListFragment newInstance(int guideType) {
        GuiderListFragment fragment = new GuiderListFragment();
        fragment.guideType = guideType;
        // The chained setters give the list its layout, a fresh empty list and this fragment as
        // row handler in one step.
        fragment.setLayoutId(com.valsano.yny.comm.R.layout.fragment_comm_list).setDataList(new ArrayList<>()).setCommListVh(fragment);
        // Load-more lets the list request pages after the first, and those pages append.
        fragment.enableLoadMore(true);
        return fragment;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.item_guider;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) { };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, GuiderInfo oData, int iPosn, CommListAdapter<GuiderInfo> adapter) {
        // Glide.with(this) ties the image load to the fragment's lifecycle.
        Glide.with(this).load(oData.getPortrait()).placeholder(R.mipmap.img_default).into((ImageView) holder.itemView.findViewById(R.id.iv_avatar));
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(oData.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(oData.getArea() + " · " + oData.getSignature());
    }

    @Override
    public void onItemClick(View view, GuiderInfo oData, int iPosn, CommListAdapter<GuiderInfo> adapter) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("extra_guide_id", oData.getId());
        // The detail screen gets the raw guide id plus guideType, which tells it which kind of id
        // this is.
        extra.put("GUIDE_TYPE", guideType);
        com.valsano.yny.comm.util.IntentUtil.startActivity(getContext(), "com.valsano.yny.client.activity.TourGuideDetailsActivity", extra);
    }

    @Override
    public void requestData(int page, CommListAdapter<GuiderInfo> adapter, IFinishListener onFinish, Object... params) {
        JsonObject query = new JsonObject();
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_guide/GetGuideList", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // Page 1 replaces the current rows; later pages append. Extra params are not used.
                adapter.addData(HttpRequest.getIns().getPageRows(body, GuiderInfo.class), page == 1);
            }

            @Override
            public void onFinish(int state) {
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
