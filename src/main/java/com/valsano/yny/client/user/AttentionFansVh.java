package com.valsano.yny.client.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.beans.client.AttentionUser;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.forms.btn.MyButtonX;

import java.util.List;

import unnamed.AttentionApi;

/**
 * Rows of the follows (tab 1) or fans (tab 2) list: avatar, name, signature and a follow button
 * that follows or unfollows the row's user; a tap on the row opens that user's page. After a
 * follow change, onChanged refreshes the counts of the screen.
 */
public class AttentionFansVh implements ICommListVh<AttentionUser> {

    private final Context context;
    private final int tab;
    private final Runnable onChanged;

    public AttentionFansVh(Context context, int tab, Runnable onChanged) {
        this.context = context;
        this.tab = tab;
        this.onChanged = onChanged;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.attention_fans_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, AttentionUser oData, int iPosn, CommListAdapter<AttentionUser> adapter) {
        View view = holder.itemView;
        ImageView avatar = view.findViewById(R.id.user_img);
        if (!TextUtils.isEmpty(oData.getPortrait())) {
            Glide.with(context).load(oData.getPortrait()).into(avatar);
        }
        ((TextView) view.findViewById(R.id.user_name)).setText(oData.getNickname());
        ((TextView) view.findViewById(R.id.user_sign)).setText(oData.getSignature());
        MyButtonX attentionBtn = view.findViewById(R.id.attention_btn);
        attentionBtn.setText(oData.isIs_follow() ? "已关注" : "关注");
        attentionBtn.setOnClickListener(v -> toggle(oData, adapter, iPosn));
    }

    @SuppressLint("HandlerLeak")
    private void toggle(AttentionUser user, CommListAdapter<AttentionUser> adapter, int position) {
        AttentionApi.attentionPerson(user.getId(), new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                Result<Integer> result = HttpRequest.getIns().getResult(json, Integer.class);
                ToastUtils.showShort(result.getMessage());
                if (result.isSuccess()) {
                    user.setIs_follow(result.getResult() == 1);
                    adapter.notifyItemChanged(position);
                    if (onChanged != null) {
                        onChanged.run();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, AttentionUser oData, int iPosn, CommListAdapter<AttentionUser> adapter) {
        UserActivity.launch(context, oData.getId(), 0);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void requestData(int page, CommListAdapter<AttentionUser> adapter, IFinishListener onFinish, Object... params) {
        JSONObject query = new JSONObject();
        if (params != null && params.length > 0 && params[0] instanceof JSONObject) {
            query.putAll((JSONObject) params[0]);
        }
        query.put("type", tab == 1 ? "follow" : "fans");
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        AttentionApi.getAttentionList(query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                Result<List<AttentionUser>> result = HttpRequest.getIns().getResult(json, AttentionUser.class);
                if (result.isSuccess()) {
                    adapter.addData(result.getResult(), page == 1);
                }
            }

            @Override
            public void onFinish(int code) {
                onFinish.onFinish(code);
            }
        });
    }
}
