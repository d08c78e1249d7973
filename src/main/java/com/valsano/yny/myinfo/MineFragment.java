package com.valsano.yny.myinfo;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.client.user.UserActivity;
import com.valsano.yny.comm.base.BaseFragment;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.glogin.LoginUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBusUtil;
import unnamed.LoginSuccessEvent;
import unnamed.LogoutEvent;
import unnamed.MineAdapter;

/**
 * 我的: the logged-in user's name and avatar, or a login prompt; below, one row per "me" screen.
 */
public class MineFragment extends BaseFragment {

    public ImageView userImg;
    public TextView userName;
    public TextView userHint;
    public ListHelper<TreeItem> listHelper;

    @Override
    public int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onCreateView() {
        userImg = findViewById(R.id.user_img);
        userName = findViewById(R.id.user_name);
        userHint = findViewById(R.id.user_hint);
        findViewById(R.id.mine_header).setOnClickListener(v -> onHeaderClick());

        RecyclerView recyclerView = findViewById(R.id.mRv);
        listHelper = new ListHelper<TreeItem>(new MineAdapter(getActivity()));
        listHelper.setRv(recyclerView)
                .setItemSpaces(20)
                .setDataList(buildItems())
                .setViewType(new ViewType())
                .build(getActivity());

        if (!EventBusUtil.getDefault().isRegistered(this)) {
            EventBusUtil.getDefault().register(this);
        }
        showUser();
    }

    /**
     * One row per "me" screen: title and the class it opens.
     */
    public List<TreeItem> buildItems() {
        List<TreeItem> rows = new ArrayList<>();
        addRow(rows, "编辑资料", "com.valsano.yny.myinfo.user.UserInfoActivity");
        addRow(rows, "分享APP", "com.valsano.yny.myinfo.share.ShareMainActivity");
        addRow(rows, "消息中心", "com.valsano.yny.myinfo.msg.MsgCenterActivity");
        addRow(rows, "社群", "com.valsano.timim.activity.CommunityActivity");
        addRow(rows, "设置", "com.valsano.yny.myinfo.setting.SettingActivity");
        addRow(rows, "我的钱包", "com.valsano.yny.myinfo.wallet.MyWalletActivity");
        addRow(rows, "我的算力", "com.valsano.yny.myinfo.computepower.MyComputePowerActivity");
        rows.get(rows.size() - 1).setViewHolderType(MineAdapter.VT_POWER);
        addRow(rows, "我的订单", "com.valsano.yny.myinfo.order.MyOrderActivity");
        addRow(rows, "导游主页", "com.valsano.yny.aichat.guider.GuiderInfoActivityV2");
        addRow(rows, "排行榜", "com.valsano.yny.aichat.rank.RankListActivity");
        addRow(rows, "导游权益", "com.valsano.yny.aichat.guiderrights.GuiderRightsActivity");
        addRow(rows, "首单奖励", "com.valsano.yny.aichat.award.FirAwardActivity");
        addRow(rows, "经营服务", "com.valsano.yny.aichat.busiser.BusinessServicesActivity");
        addRow(rows, "开通经营服务", "com.valsano.yny.aichat.busiser.OpenBusinessServicesActivity");
        addRow(rows, "积分管理", "com.valsano.yny.aichat.busiser.IntegralActivity");
        addRow(rows, "我的资金", "com.valsano.yny.aichat.busiser.MyFundActivity");
        addRow(rows, "商户申请", "com.valsano.yny.aichat.ruzhu.MerchantJoinActivity");
        List<TreeItem> groups = new ArrayList<>();
        groups.add(new TreeItem<TreeItem>().setChildren(rows).setId(1).setViewHolderType(MineAdapter.VT_GROUP));
        return groups;
    }

    private void addRow(List<TreeItem> rows, String title, String className) {
        if (!rows.isEmpty()) {
            rows.add(new TreeItem<TreeItem>().setViewHolderType(MineAdapter.VT_LINE));
        }
        rows.add(new TreeItem().setTitle(title).setValue("").setRemark(className).setViewHolderType(MineAdapter.VT_SCREEN));
    }

    public void showUser() {
        LoginInfo loginInfo = UserUtil.getLoginInfo();
        if (loginInfo != null && LoginUtil.checkLogin()) {
            userName.setText(loginInfo.getNickname());
            userHint.setText(TextUtils.isEmpty(loginInfo.getSignature()) ? loginInfo.getMobile() : loginInfo.getSignature());
            if (!TextUtils.isEmpty(loginInfo.getPortrait())) {
                Glide.with(this).load(loginInfo.getPortrait()).placeholder(R.mipmap.img_default).into(userImg);
            }
        } else {
            userName.setText("登录/注册");
            userHint.setText("登录后查看我的信息");
            userImg.setImageResource(R.mipmap.img_default);
        }
    }

    /**
     * Logged in: the user's own page; else the login prompt.
     */
    private void onHeaderClick() {
        LoginInfo loginInfo = UserUtil.getLoginInfo();
        if (loginInfo != null && LoginUtil.checkLogin()) {
            UserActivity.launch(getActivity(), loginInfo.getId(), 0);
        } else {
            LoginUtil.onClickCheck(getActivity(), 0, null, (type, extra) -> showUser());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginSuccessEvent event) {
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        showUser();
    }

    @Override
    public void onDestroy() {
        EventBusUtil.getDefault().unregister(this);
        super.onDestroy();
    }
}
