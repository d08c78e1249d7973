/*
 * One row for each message kind, loaded page by page from GetMsgTypes with the user's request
 * headers. bindData fills the icon, name, latest text, time and unread badge from a MsgBean. A tap
 * hands the whole bean to InteractiveInfoActivity, which opens the list for that kind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.beans.MsgBean;
import com.valsano.yny.client.activity.InteractiveInfoActivity;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.myinfo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心的消息种类: 图标、名称、最新一条及其时间、未读数; 点击打开该种类的消息列表。
 */
public class MsgCenterAdapter implements ICommListVh<MsgBean> {
    /**
     * Used only to start the message list screen on a tap.
     */
    private final Context context;

    public MsgCenterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.msg_center_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, MsgBean bean, int iPosn, CommListAdapter<MsgBean> adapter) {
        View item = holder.itemView;
        // The placeholder shows while the icon loads and when there is none.
        Glide.with(item).load(bean.getImgUrl()).placeholder(R.mipmap.img_default).into((ImageView) item.findViewById(R.id.msg_icon));
        ((TextView) item.findViewById(R.id.msg_title)).setText(bean.getTitle());
        ((TextView) item.findViewById(R.id.msg_latest)).setText(bean.getLatest());
        ((TextView) item.findViewById(R.id.msg_date)).setText(bean.getMsgDate() == null ? "" : DateUtils.formatDate(bean.getMsgDate()));
        TextView unread = item.findViewById(R.id.msg_unread);
        // The count is always written, but the badge is visible only when hasnew is set, so a kind
        // without new messages shows no count at all.
        unread.setText(String.valueOf(bean.getUnread()));
        unread.setVisibility(bean.isHasnew() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, MsgBean bean, int iPosn, CommListAdapter<MsgBean> adapter) {
        Map<String, Object> map = new HashMap<>();
        // The whole bean is passed under "data"; the receiving screen reads it from there.
        map.put("data", bean);
        IntentUtil.startActivity(context, InteractiveInfoActivity.class, map);
    }

    @Override
    public void requestData(int page, CommListAdapter<MsgBean> adapter, IFinishListener onFinish, Object... params) {
        // Only the page number is sent; no page size is given in this request.
        JsonObject query = new JsonObject();
        query.put("page", page);
        HttpRequest.getIns().get(ApiConfig.HOST + "/tb_message/GetMsgTypes", query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // The flag is true only for page 1, which tells the adapter that this page starts
                // the list, not that it adds to it.
                adapter.addData(HttpRequest.getIns().getPageRows(body, MsgBean.class), page == 1);
            }

            @Override
            public void onFinish(int state) {
                // The list's finish listener gets the state whatever the reply, so loading
                // indicators can stop on failure too.
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
