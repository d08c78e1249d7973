/*
 * Screen showing the details of one community, identified by a group ID. start() refuses an empty
 * ID with a toast and otherwise launches with the ID under "groupId". onCreateView checks the ID
 * again, styles the header white, then asks a CommunityPresenter to load the community. A
 * successful result fills the CommunityDetailView. Errors only show a toast, except one specific
 * message that also closes the screen.
 */
package com.valsano.timim.activity;

import android.content.Context;
import android.text.TextUtils;

import com.valsano.timim.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.util.IntentUtil;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuicommunity.bean.CommunityBean;
import com.tencent.qcloud.tuikit.tuicommunity.presenter.CommunityPresenter;
import com.tencent.qcloud.tuikit.tuicommunity.ui.widget.CommunityDetailView;

import java.util.HashMap;
import java.util.Map;

public class SingleCommunityActivity extends BaseActivity {
    public static void start(Context context, String groupId) {
        // An empty or null ID shows a toast and returns without launching anything.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.toastLongMessage("社群不存在");
            return;
        }
        // The "groupId" key must match the extra read in onCreateView.
        Map map = new HashMap<>();
        map.put("groupId", groupId);
        IntentUtil.startActivity(context, SingleCommunityActivity.class, map);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_single_community;
    }

    @Override
    public void onCreateView() {
        setTitle("", "#FFFFFF");
        setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
        String groupId = getIntent().getStringExtra("groupId");
        // This repeats the check for launches that bypass start(). It finishes and returns before
        // any view or network work.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.toastLongMessage("社群不存在");
            finish();
            return;
        }

        CommunityDetailView communityDetailView = findViewById(R.id.communityDetailView);
        communityDetailView.cleanPadding();
        new CommunityPresenter().loadCommunityBean(groupId, new IUIKitCallback<CommunityBean>() {
            @Override
            public void onError(int errCode, String errMsg, CommunityBean data) {
                ToastUtil.toastLongMessage(errMsg);
            }

            @Override
            public void onProgress(Object data) {
                super.onProgress(data);

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
                // The screen closes only when errMsg equals the exact text on this line; any other
                // message just shows the toast. If that wording changes, the screen stays open on
                // the empty view.
                if (TextUtils.equals("获取社群信息失败", errMsg)) {
                    finish();
                }
            }

            @Override
            public void onSuccess(CommunityBean data) {
                // The view receives the loaded community only here, so it stays unfilled after any
                // error.
                communityDetailView.setCommunityBean(data);
            }
        });
    }


}
