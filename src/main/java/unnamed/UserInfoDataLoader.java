/*
 * Builds the three-row profile list for the signed-in user and saves edits to it. requestData
 * queries the user info and turns it into rows whose id indexes KEYS and NAMES. A tap opens an
 * input dialog, and save sends only that one key to the server. On success the row updates in
 * place, and for nickname or signature the stored login info is also changed, saved and announced
 * on the event bus.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.beans.UserAttrBean;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.myinfo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's attributes (昵称, 个性签名, 性别) loaded from the server; tapping one edits it in an
 * input dialog and saves it back, then keeps the stored login in step.
 */
public class UserInfoDataLoader implements ICommListVh<UserAttrBean> {

    /**
     * KEYS, NAMES and the values array in requestData must keep the same order, since a row's id
     * indexes all three.
     */
    public static final String[] KEYS = {"nickname", "signature", "gander"};
    public static final String[] NAMES = {"昵称", "个性签名", "性别"};

    private final Context context;
    private final FragmentManager fragmentManager;

    public UserInfoDataLoader(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.mine_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, UserAttrBean oData, int iPosn, CommListAdapter<UserAttrBean> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.mine_title)).setText(oData.getAttrName());
        ((TextView) holder.itemView.findViewById(R.id.mine_value)).setText(oData.getAttrValue());
    }

    @Override
    public void onItemClick(View view, UserAttrBean oData, int iPosn, CommListAdapter<UserAttrBean> adapter) {
        new DialogUtil.Builder(context).setTitle("修改" + oData.getAttrName()).setInput(true)
                .setContent(oData.getAttrValue()).setHint(oData.getAttrName())
                .setClickCallback((dialog, text) -> {
                    dialog.dismiss();
                    // The input is trimmed, so surrounding spaces never reach the server.
                    save(oData, text.trim(), adapter, iPosn);
                }).build().show();
    }

    @SuppressLint("HandlerLeak")
    private void save(UserAttrBean attr, String value, CommListAdapter<UserAttrBean> adapter, int position) {
        JSONObject info = new JSONObject();
        // The row id picks the server field; for example, id 1 sends {"signature": value}.
        info.put(KEYS[attr.getId()], value);
        ApiClient.updateUserInfo(info, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                Result<String> result = HttpRequest.getIns().getResult(json, String.class);
                ToastUtils.showShort(result.getMessage());
                if (result.isSuccess()) {
                    // The row changes only after the server accepts the value. On failure the
                    // toast shows the message and the row keeps its old text.
                    attr.setAttrValue(value);
                    adapter.notifyItemChanged(position);
                    LoginInfo loginInfo = ContextUtil.getIns().getLoginInfo();
                    // Only ids 0 and 1 have fields in the stored login, so id 2 changes the row
                    // alone.
                    if (loginInfo != null && attr.getId() < 2) {
                        if (attr.getId() == 0) {
                            loginInfo.setNickname(value);
                        } else {
                            loginInfo.setSignature(value);
                        }
                        LoginInfoStore.save(loginInfo);
                        // This is posted after saving, so any listener that reads the login info
                        // sees the new value.
                        EventBusUtil.getDefault().post(new LoginSuccessEvent().setAction("UPDATE_PORTRAIT"));
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void requestData(int page, CommListAdapter<UserAttrBean> adapter, IFinishListener onFinish, Object... params) {
        AuthApi.getInstance().queryUserInfo(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                Result<JSONObject> result = HttpRequest.getIns().getResult(json, JSONObject.class);
                if (result.isSuccess() && result.getResult() != null) {
                    JSONObject user = result.getResult();
                    // Gender 1 shows 男 and 2 shows 女. Any other value, including a missing one
                    // read as 0 by fastjson, shows nothing.
                    int gender = user.getIntValue("gender");
                    String[] values = {user.getString("nickname"), user.getString("signature"), gender == 1 ? "男" : gender == 2 ? "女" : ""};
                    List<UserAttrBean> rows = new ArrayList<>();
                    for (int i = 0; i < KEYS.length; i++) {
                        // Each row's id is its index i, which save later uses to look up KEYS.
                        rows.add((UserAttrBean) new UserAttrBean(NAMES[i], values[i]).setId(i));
                    }
                    // There is a single page, so the rows always replace the list.
                    adapter.addData(rows, true);
                }
            }

            @Override
            public void onFinish(int code) {
                // The finish callback is forwarded whatever the result, with the code from the
                // request layer.
                onFinish.onFinish(code);
            }
        });
    }
}
