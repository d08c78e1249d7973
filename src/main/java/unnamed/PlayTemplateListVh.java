/*
 * Pages through the templates of one category. requestData GETs GetTemplateList with page, size,
 * the fixed category tag and a secTag from the caller, and appends the parsed PlayTemplate rows.
 * bindData shows picture, title and a summary line. A tap starts the detail activity, named by its
 * class string, with the template passed under bean.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.PlayTemplate;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.Collections;

/**
 * 玩法广场一个分类的模板列表（按二级标签 secTag 筛选），点击打开模板详情
 */
public class PlayTemplateListVh implements ICommListVh<PlayTemplate> {
    /**
     * Used for Glide loads and for starting the detail activity.
     */
    private final Context context;
    /**
     * Sent as tag on every page request; fixed for the lifetime of this handler.
     */
    private final String category;

    public PlayTemplateListVh(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.play_template_list_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, PlayTemplate data, int iPosn, CommListAdapter<PlayTemplate> adapter) {
        // Glide is tied to this context, so the context must still be alive when rows bind.
        Glide.with(context).load(data.getPicture()).into((ImageView) holder.itemView.findViewById(R.id.tpl_img));
        ((TextView) holder.itemView.findViewById(R.id.tpl_title)).setText(data.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tpl_desc)).setText(data.getDays() + "日游 · " + data.getNickname() + " · " + data.getScore() + "分");
    }

    @Override
    public void onItemClick(View view, PlayTemplate data, int iPosn, CommListAdapter<PlayTemplate> adapter) {
        // The target is named by string, so renaming that activity is not caught at compile time.
        IntentUtil.startActivity(context, "com.valsano.yny.aichat.youliang.PlayTemplateDetailActivity", Collections.singletonMap("bean", data));
    }

    @Override
    public void requestData(int page, CommListAdapter<PlayTemplate> adapter, IFinishListener onFinish, Object... params) {
        JsonObject query = new JsonObject();
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        query.put("tag", category);
        // Only the first parameter is read and it must be a JsonObject, or the cast throws; with
        // no parameters secTag is sent as an empty string.
        query.put("secTag", params.length > 0 ? ((JsonObject) params[0]).getString("secTag") : "");
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_template/GetTemplateList", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // The flag is true only for page 1, telling the adapter whether this is the first
                // page.
                adapter.addData(HttpRequest.getIns().getPageRows(body, PlayTemplate.class), page == 1);
            }

            @Override
            public void onFinish(int state) {
                // Called without a null check, so callers must always pass a finish listener.
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
