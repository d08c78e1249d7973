/*
 * Pages a guide's routes for one tab through CommListAdapter. Each requestData call sends
 * GetGuidePlays a query built from the fixed guide id, guide type and tab, plus a title filter.
 * That filter comes from the first params JSON when it has a "title" key, and otherwise from the
 * constructor's title. Rows fill the adapter. On page 1, the response's travelTags array, if
 * present, goes to the TagSelectListener so the caller can offer tag filters. A click serializes
 * the row and starts the play detail screen by class name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valsano.yny.beans.TourGuideDetailsList;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 导游详情页一个标签页的线路（tab 1 进行中，2 已结束），按 qry title（出行标签，"" 为全部）筛选；
 * 第一页带回该导游线路的全部出行标签，交给 TagSelectListener；点击进入线路详情。
 */
public class GuideListHolder implements ICommListVh<TourGuideDetailsList.Data.Row> {
    /**
     * Only returned by getPosition; nothing else in this class reads it.
     */
    private final int position;
    private final Context context;
    private final String title;
    private final int guideId;
    private final int tab;
    private final int guideType;
    private final TagSelectListener listener;

    /**
     * Called on every page-1 response that carries travelTags, so each refresh delivers the tags
     * again.
     */
    public interface TagSelectListener {
        void onTagsSelected(java.util.List<String> tags);
    }

    public GuideListHolder(int position, Context context, String title, int guideId, int tab, int guideType, TagSelectListener listener) {
        this.position = position;
        this.context = context;
        this.title = title;
        this.guideId = guideId;
        this.tab = tab;
        this.guideType = guideType;
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.item_guide_play;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) { };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, TourGuideDetailsList.Data.Row oData, int iPosn, CommListAdapter<TourGuideDetailsList.Data.Row> adapter) {
        // Only the first comma-separated URL is shown; for example, "a.jpg,b.jpg" loads "a.jpg". A
        // null image becomes "" so split is never called on null.
        String img = oData.getImg() == null ? "" : oData.getImg().split(",")[0];
        Glide.with(context).load(img).placeholder(R.mipmap.img_default).into((ImageView) holder.itemView.findViewById(R.id.iv_img));
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(oData.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(oData.getDays() + "天 · ¥" + oData.getMprice());
    }

    @Override
    public void onItemClick(View view, TourGuideDetailsList.Data.Row oData, int iPosn, CommListAdapter<TourGuideDetailsList.Data.Row> adapter) {
        Map<String, Object> extra = new HashMap<>();
        // The detail screen receives the whole row as a JSON string under "bean" rather than only
        // an id.
        extra.put("bean", JSON.toJSONString(oData));
        IntentUtil.startActivity(context, "com.valsano.yny.client.play.PlayDetailActivity", extra);
    }

    @Override
    public void requestData(int page, CommListAdapter<TourGuideDetailsList.Data.Row> adapter, IFinishListener onFinish, Object... params) {
        // An empty params array or a null first param falls back to an empty object, which selects
        // the constructor's title; a non-null first param must be a JsonObject for the cast.
        JsonObject qry = params.length > 0 && params[0] != null ? (JsonObject) params[0] : new JsonObject();
        JsonObject query = new JsonObject();
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        query.put("guideId", guideId);
        query.put("type", guideType);
        query.put("tab", tab);
        // containsKey, not a null check, so a caller can pass "title": "" to clear the
        // constructor's title and get all tags.
        query.put("title", qry.containsKey("title") ? qry.getString("title") : title);
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_guide/GetGuidePlays", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                adapter.addData(HttpRequest.getIns().getPageRows(body, TourGuideDetailsList.Data.Row.class), page == 1);
                // The body is parsed a second time just to read data.travelTags; a null parse
                // result skips the tag step.
                JSONObject json = JSON.parseObject(body);
                JSONObject data = json == null ? null : json.getJSONObject("data");
                // Only page 1 reports tags, so loading more pages does not call the listener
                // again; the listener may be null.
                if (page == 1 && data != null && data.containsKey("travelTags") && listener != null) {
                    listener.onTagsSelected(data.getJSONArray("travelTags").toJavaList(String.class));
                }
            }

            @Override
            public void onFinish(int state) {
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
