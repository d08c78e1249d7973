/*
 * Shows the user's invite code, earned value and referral count, with a list of referred accounts
 * and buttons to share, copy the code or bind an invite code. onCreateView calls initTopBar,
 * initView, initTitle and then initRecyclerView, which builds the list and loads the members. The
 * network callback writes into powersText and shareNumText, so initView must run first. A
 * successful bind from the dialog reloads the members and posts a portrait update event.
 */
package com.valsano.yny.myinfo.share;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.beans.AccountInfo;
import com.valsano.yny.beans.ShareMemberInfo;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.myinfo.R;

import unnamed.BindInviteCodeDialog;
import unnamed.ClipboardUtil;
import unnamed.EventBusUtil;
import unnamed.LoginSuccessEvent;
import unnamed.ShareAdapter;
import unnamed.ShareApi;

/**
 * 推广
 */
public class ShareMainActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ShareMainActivity.class.getName();

    public RecyclerView recyclerView;
    public ListHelper<AccountInfo> listHelper;
    public TextView inviteCodeText;
    public TextView powersText;
    public TextView shareNumText;

    /**
     * Static accessors for the list helper and the stat views; each returns null until its init
     * step has run.
     */
    public static ListHelper getListHelper(ShareMainActivity activity) {
        return activity.listHelper;
    }

    public static TextView getPowersText(ShareMainActivity activity) {
        return activity.powersText;
    }

    public static TextView getShareNumText(ShareMainActivity activity) {
        return activity.shareNumText;
    }

    /**
     * Only caseId 1 has an effect: it reloads the members and posts a login success event with
     * action UPDATE_PORTRAIT. Other ids are ignored.
     */
    private void onDialogResult(int caseId, String msg) {
        new StringBuilder().append("openDialog ").append(msg);
        switch (caseId) {
            case 1:
                loadShareMembers();
                EventBusUtil.getDefault().post(new LoginSuccessEvent().setAction("UPDATE_PORTRAIT"));
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public void loadShareMembers() {
        ShareApi.getShareMemberList(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isNetError) {
                // The JSON is parsed into ShareMemberInfo; a null result leaves the text and the
                // list unchanged.
                ShareMemberInfo memberList = (ShareMemberInfo) HttpRequest.getIns().getResult(json, ShareMemberInfo.class)
                        .getResult();
                if (memberList != null) {
                    // Appends the unit label, e.g. 12 becomes "12 算力值" and a count of 3 becomes "3
                    // 人".
                    powersText.setText(memberList.getRechashrate() + " 算力值");
                    shareNumText.setText(memberList.getRecnum() + " 人");
                    // The list only gets rows when the returned list is non-null and non-empty.
                    if (memberList.getReclist() != null && memberList.getReclist().size() > 0) {
                        listHelper.addData(memberList.getReclist(), true);
                    }
                } else {
                    new StringBuilder().append("getShareMemberList ").append(json);
                }
            }

            // Nothing is done when the request finishes.
            @Override
            public void onFinish(int what) {

            }
        });
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.mRv);
        ShareAdapter adapter = new ShareAdapter(this);
        listHelper = new ListHelper<AccountInfo>(adapter);
        listHelper.setRv(recyclerView)
                .setViewType(new ViewType().setLayoutMagType(1))
                .build(this);

        // Members load right after the list is built, because the callback adds rows to
        // listHelper.
        loadShareMembers();
    }

    public void initTitle() {
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        findViewById(R.id.bind_share_code).setOnClickListener(this);
        findViewById(R.id.bind_share_code1).setOnClickListener(this);
    }

    public void showBindDialog() {
        BindInviteCodeDialog modifyDialog = new BindInviteCodeDialog();
        // The dialog result is forwarded to onDialogResult with its case id and text.
        modifyDialog.setDialogListener((BaseDialog.IDialogListener<String>) (caseId, content) ->
                onDialogResult(caseId, content));
        // The tag names this dialog in the fragment manager.
        modifyDialog.show(getSupportFragmentManager(), "绑定邀请码");
    }

    public void initTopBar() {
        setTitle("分享APP");
    }

    public void initView() {
        inviteCodeText = findViewById(R.id.invite_pwd);
        // The invite code that is shown and copied is the user's uid.
        inviteCodeText.setText(UserUtil.getUid());
        powersText = findViewById(R.id.my_powers);
        shareNumText = findViewById(R.id.my_share_pnum);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.share_btn) {
            IntentUtil.startActivity(this, ShareInviteActivity.class);
        } else if (vId == R.id.copy_btn) {
            ClipboardUtil.copy(inviteCodeText.getText());
            ToastUtils.showShort("复制成功");
        } else if (vId == R.id.bind_share_code || vId == R.id.bind_share_code1) {
            showBindDialog();
        }
    }

    @Override
    public void onCreateView() {
        // Order matters: initView finds the stat views before initRecyclerView starts the request
        // that fills them.
        initTopBar();
        initView();
        initTitle();
        initRecyclerView();
    }
}
