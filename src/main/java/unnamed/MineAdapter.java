package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.webview.CommWebActivity;
import com.valsano.yny.download.VersionUtil;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.myinfo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows of the 我的 page and of the settings: a group (-999) is a card holding its children, -1000
 * a divider line, any other type a row with title, value and arrow. A tap acts by type: 100 opens
 * the screen whose class name is the row's remark, behind the login gate; 99 checks for an update;
 * -1002 opens the web page of its value; 97 deletes the account after a confirmation; 101 opens the compute-power
 * screen with the stored user's power and today's gain.
 */
public class MineAdapter implements ICommListVh<TreeItem> {

    public static final int VT_GROUP = -999;
    public static final int VT_LINE = -1000;
    public static final int VT_SCREEN = 100;
    public static final int VT_UPDATE = 99;
    public static final int VT_CANCEL_ACCOUNT = 97;
    public static final int VT_WEB = -1002;
    public static final int VT_POWER = 101;

    private final Context context;

    public MineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayout(int cType) {
        return cType == VT_GROUP ? R.layout.mine_group_item : cType == VT_LINE ? R.layout.mine_line : R.layout.mine_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, TreeItem oData, int iPosn, CommListAdapter<TreeItem> adapter) {
        bindRow(holder.itemView, oData);
    }

    private void bindRow(View view, TreeItem item) {
        if (item.getViewHolderType() == VT_GROUP) {
            LinearLayout group = (LinearLayout) view;
            group.removeAllViews();
            for (Object o : item.getChildren()) {
                TreeItem child = (TreeItem) o;
                View row = LayoutInflater.from(context).inflate(getItemLayout(child.getViewHolderType()), group, false);
                bindRow(row, child);
                if (child.getViewHolderType() != VT_LINE) {
                    row.setOnClickListener(v -> onItemClick(v, child, 0, null));
                }
                group.addView(row);
            }
        } else if (item.getViewHolderType() != VT_LINE) {
            ((TextView) view.findViewById(R.id.mine_title)).setText(item.getTitle());
            TextView value = view.findViewById(R.id.mine_value);
            value.setText(item.getValue());
            if (!TextUtils.isEmpty(item.getTextColor())) {
                value.setTextColor(Color.parseColor(item.getTextColor()));
            }
            view.findViewById(R.id.mine_arrow).setVisibility(item.isShowArr() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, TreeItem oData, int iPosn, CommListAdapter<TreeItem> adapter) {
        if (oData.getViewHolderType() == VT_SCREEN && context instanceof FragmentActivity) {
            LoginUtil.onClickCheck((FragmentActivity) context, VT_SCREEN, null,
                    (type, extra) -> IntentUtil.startActivity(context, oData.getRemark()));
        } else if (oData.getViewHolderType() == VT_POWER && context instanceof FragmentActivity) {
            LoginUtil.onClickCheck((FragmentActivity) context, VT_POWER, null, (type, extra) -> {
                Map<String, String> extras = new HashMap<>();
                extras.put("my_compute_power", UserUtil.getLoginInfo().getHashrate() + "");
                extras.put("my_today_power", UserUtil.getLoginInfo().getTodayuphashrate() + "");
                IntentUtil.startActivity(context, oData.getRemark(), extras);
            });
        } else if (oData.getViewHolderType() == VT_UPDATE) {
            VersionUtil.checkUpdate(context, true);
        } else if (oData.getViewHolderType() == VT_WEB) {
            CommWebActivity.forward(context, oData.getValue(), "");
        } else if (oData.getViewHolderType() == VT_CANCEL_ACCOUNT) {
            DialogUtil.showDialog(context, new DialogUtil.Config().setTitle("账号注销")
                    .setRemark("注销后账号的资料将被删除且无法恢复，确认注销吗？"), (dialog, text) -> cancelAccount());
        }
    }

    private void cancelAccount() {
        AuthApi.getInstance().cancelAccount(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                Result<String> result = HttpRequest.getIns().getResult(json, String.class);
                ToastUtils.showLong(result.getMessage());
                if (result.isSuccess()) {
                    LoginUtil.cleanLogin();
                    EventBusUtil.getDefault().post(new LogoutEvent());
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }

    @Override
    public void requestData(int page, CommListAdapter<TreeItem> adapter, IFinishListener onFinish, Object... params) {
    }
}
