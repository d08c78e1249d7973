/*
 * Pages through the messages of one kind from GetMsgList, sending the kind, page and shared page
 * size with the user's request headers. Each row shows title, content and a date with the time of
 * day. Tapping a row does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.MsgBean;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.DateUtils;

/**
 * 某一种类(type)的消息列表: 标题、内容、时间, 分页加载。
 */
public class MsgListVh implements ICommListVh<MsgBean> {
    /**
     * Fixed per list and sent with every page request, so one instance shows only one kind.
     */
    private final int type;

    public MsgListVh(Context context, int type) {
        this.type = type;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.msg_list_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, MsgBean bean, int iPosn, CommListAdapter<MsgBean> adapter) {
        View item = holder.itemView;
        ((TextView) item.findViewById(R.id.msg_title)).setText(bean.getTitle());
        ((TextView) item.findViewById(R.id.msg_latest)).setText(bean.getLatest());
        ((TextView) item.findViewById(R.id.msg_date)).setText(bean.getMsgDate() == null ? "" : DateUtils.formatDate(bean.getMsgDate(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onItemClick(View view, MsgBean bean, int iPosn, CommListAdapter<MsgBean> adapter) {
    }

    @Override
    public void requestData(int page, CommListAdapter<MsgBean> adapter, IFinishListener onFinish, Object... params) {
        JsonObject query = new JsonObject();
        query.put("type", type);
        query.put("page", page);
        // The shared page size is sent so the server's pages match what the list expects to load
        // each time.
        query.put("size", ApiConfig.PAGE_SIZE);
        HttpRequest.getIns().get(ApiConfig.HOST + "/tb_message/GetMsgList", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // Page 1 passes true to the adapter, and later pages pass false.
                adapter.addData(HttpRequest.getIns().getPageRows(body, MsgBean.class), page == 1);
            }

            @Override
            public void onFinish(int state) {
                // Forwarded for every request, so the list stops loading on failure as well as on
                // success.
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
