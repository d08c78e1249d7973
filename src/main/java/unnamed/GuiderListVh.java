/*
 * Shared paging logic for the guide homepage tabs. requestData copies the caller's query object,
 * adds type, page and size, and sends a GET to the configured url with the user's header. The rows
 * are parsed into clazz and handed to the adapter. Subclasses supply card() for each row, and
 * bindData spreads its three strings over the image, title and remark views of guider_list_item.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

/**
 * 导游主页各标签的分页列表：按页请求 url（带 type 与 CommListFragment 的查询参数），每行一张卡片
 * （图片、标题、说明）。子类给出行的类型、卡片内容和点击。
 */
public abstract class GuiderListVh<T extends AbsCommItem> implements ICommListVh<T> {

    protected final Context context;
    /**
     * Sent as the "type" query parameter on every request; protected so subclasses can read it.
     */
    protected final int type;
    private final String url;
    /**
     * Needed because T is erased at runtime; getPageRows must get the concrete class to parse the
     * rows.
     */
    private final Class<T> clazz;

    protected GuiderListVh(Context context, int type, String url, Class<T> clazz) {
        this.context = context;
        this.type = type;
        this.url = url;
        this.clazz = clazz;
    }

    /** 卡片内容：图片地址、标题、说明 */
    protected abstract String[] card(T item);

    @Override
    public int getItemLayout(int cType) {
        return R.layout.guider_list_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, T item, int position, CommListAdapter<T> adapter) {
        // card must return at least three entries, used in order: [0] image URL, [1] title, [2]
        // remark.
        String[] card = card(item);
        Glide.with(context).load(card[0]).placeholder(R.mipmap.img_default).into((ImageView) holder.itemView.findViewById(R.id.item_img));
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(card[1]);
        ((TextView) holder.itemView.findViewById(R.id.item_remark)).setText(card[2]);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void requestData(int page, CommListAdapter<T> adapter, IFinishListener onFinish, Object... params) {
        JsonObject query = new JsonObject();
        // Only a JsonObject first param is merged; anything else is ignored, and the query then
        // carries just type, page and size.
        if (params != null && params.length > 0 && params[0] instanceof JsonObject) {
            query.putAll((JsonObject) params[0]);
        }
        // These are put after putAll, so they override any same-named caller keys; for example, a
        // caller's "page": 5 is replaced by the real page.
        query.put("type", type);
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        HttpRequest.getIns().get(url, query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // Page 1 replaces the current rows; later pages append.
                adapter.addData(HttpRequest.getIns().getPageRows(body, clazz), page == 1);
            }

            @Override
            public void onFinish(int state) {
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
