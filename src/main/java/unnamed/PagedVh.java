/*
 * Base for page-by-page lists that GET a fixed url with page and size plus any query map the
 * caller passes first in params. It parses the page rows into the given bean class and appends
 * them to the adapter. Subclasses supply the row layout and binding; tapping a row does nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

/**
 * 经营页的分页列表：按页请求 url（带调用方给的查询参数），行不可点。
 */
public abstract class PagedVh<T extends AbsCommItem> implements ICommListVh<T> {

    private final String url;
    /**
     * The bean class that getPageRows fills from each response.
     */
    private final Class<T> clazz;

    protected PagedVh(String url, Class<T> clazz) {
        this.url = url;
        this.clazz = clazz;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void onItemClick(View view, T item, int position, CommListAdapter<T> adapter) {
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void requestData(int page, CommListAdapter<T> adapter, IFinishListener onFinish, Object... params) {
        JsonObject query = new JsonObject();
        // Only the first extra parameter is read, and only if it is a Map; anything else is
        // ignored and the query carries just page and size.
        if (params != null && params.length > 0 && params[0] instanceof java.util.Map) {
            query.putAll((java.util.Map<String, Object>) params[0]);
        }
        // Put after the caller's map, so these two keys always override any page or size the
        // caller sent.
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        HttpRequest.getIns().get(url, query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // The second argument is true only for page 1, telling the adapter whether this
                // response is the first page.
                adapter.addData(HttpRequest.getIns().getPageRows(body, clazz), page == 1);
            }

            @Override
            public void onFinish(int state) {
                // The finish listener is optional here.
                if (onFinish != null) {
                    onFinish.onFinish(state);
                }
            }
        }, UserUtil.getReqHeader());
    }
}
