/*
 * Row handler for the home category list of PlayTemplate items. Each requestData call sends
 * GetHomeList a query made of the fixed category and city plus a tag and a title. The tag and
 * title come from the first params JSON when it has those keys; otherwise the tag is "" and the
 * title is the constructor's search text. Parsed rows replace the list on page 1 and append after
 * that, and onFinish passes the request state back. A click opens TemplateDetailActivity with the
 * template id under "id".
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.beans.PlayTemplate;
import com.valsano.yny.client.R;
import com.valsano.yny.client.activity.TemplateDetailActivity;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.Collections;
import java.util.List;

/**
 * 首页分类列表：按一级分类（category，"" 为推荐）、二级分类（qry tag）与标题（qry title，默认为搜索词）分页加载玩法模板，点击进入模板详情。
 */
public class HomeListItemVh implements ICommListVh<PlayTemplate> {
    private final Context context;
    /**
     * Used only as the title fallback when the params carry no "title" key.
     */
    private final String search;
    private final String category;
    /**
     * Sent unchanged on every request; the params cannot override it.
     */
    private final String city;

    public HomeListItemVh(Context context, String search, String category, String city) {
        this.context = context;
        this.search = search;
        this.category = category;
        this.city = city;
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
    public void bindData(RecyclerView.ViewHolder holder, PlayTemplate oData, int iPosn, CommListAdapter<PlayTemplate> adapter) {
        Glide.with(context).load(oData.getPicture()).placeholder(R.mipmap.img_default).into((ImageView) holder.itemView.findViewById(R.id.iv_img));
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(oData.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(oData.getDays() + "天 · " + oData.getTags() + " · " + oData.getNickname());
    }

    @Override
    public void onItemClick(View view, PlayTemplate oData, int iPosn, CommListAdapter<PlayTemplate> adapter) {
        // The single extra is the template id; the detail screen fetches everything else.
        IntentUtil.startActivity(context, TemplateDetailActivity.class, Collections.singletonMap("id", oData.getId()));
    }

    @Override
    public void requestData(int page, CommListAdapter<PlayTemplate> adapter, IFinishListener onFinish, Object... params) {
        // An empty params array or a null first param gives an empty object, so both defaults
        // apply; a non-null first param must be a JsonObject for the cast.
        JsonObject qry = params.length > 0 && params[0] != null ? (JsonObject) params[0] : new JsonObject();
        JsonObject query = new JsonObject();
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        query.put("category", category);
        query.put("tag", qry.containsKey("tag") ? qry.getString("tag") : "");
        // containsKey, not a null check, so {"title": ""} clears the search words, while {} keeps
        // them.
        query.put("title", qry.containsKey("title") ? qry.getString("title") : search);
        query.put("city", city);
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/home/GetHomeList", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                List<PlayTemplate> rows = HttpRequest.getIns().getPageRows(body, PlayTemplate.class);
                // page == 1 makes addData replace the rows, so a new filter or refresh starts from
                // a clean list.
                adapter.addData(rows, page == 1);
            }

            @Override
            public void onFinish(int state) {
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
