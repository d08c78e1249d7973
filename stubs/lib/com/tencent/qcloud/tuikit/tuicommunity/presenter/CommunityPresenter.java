// Stand-in for Tencent TUIKit's community presenter (not served): communities are groups of type
// "Community" in the IM stand-in (V2TIMManager).
package com.tencent.qcloud.tuikit.tuicommunity.presenter;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuicommunity.bean.CommunityBean;

public class CommunityPresenter {

    /**
     * This calls back before it returns, using the in-memory group. The real presenter asks the IM
     * server and answers later.
     */
    public void loadCommunityBean(String groupId, IUIKitCallback<CommunityBean> callback) {
        JSONObject group = V2TIMManager.group(groupId);
        if (group == null || !"Community".equals(group.getString("groupType"))) {
            callback.onError("TUICommunity", 10010, "获取社群信息失败");
            return;
        }
        callback.onSuccess(new CommunityBean(group));
    }

    public void createCommunityGroup(String name, String type, String intro, String faceUrl, int addOption) {
        V2TIMManager.createGroup(community(name, intro, faceUrl, addOption).fluentPut("communityType", type));
    }

    /** A community for an order (orderId), with the order's customer (memberId) as a member. */
    public void createCommunityGroup(String name, String intro, String coverUrl, String faceUrl, int orderId, int addOption, int memberId) {
        JSONObject group = V2TIMManager.createGroup(community(name, intro, faceUrl, addOption)
                .fluentPut("coverUrl", coverUrl).fluentPut("orderId", orderId));
        group.getJSONArray("members").add(String.valueOf(memberId));
    }

    private static JSONObject community(String name, String intro, String faceUrl, int addOption) {
        return new JSONObject().fluentPut("groupType", "Community").fluentPut("groupName", name)
                .fluentPut("introduction", intro).fluentPut("faceUrl", faceUrl).fluentPut("addOption", addOption);
    }
}
