// Stand-in for Tencent TUIKit's community (not served): a view over one "Community" group of the IM stand-in.
package com.tencent.qcloud.tuikit.tuicommunity.bean;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

public class CommunityBean {
    private final JSONObject group;

    public CommunityBean(JSONObject group) {
        this.group = group;
    }

    public String getGroupId() {
        return group.getString("groupID");
    }

    public String getCommunityName() {
        return group.getString("groupName");
    }

    public String getIntroduction() {
        return group.getString("introduction");
    }

    public String getFaceUrl() {
        return group.getString("faceUrl");
    }

    public String getOwner() {
        JSONObject owner = V2TIMManager.user(group.getString("owner"));
        return owner == null ? group.getString("owner") : owner.getString("nickName");
    }

    public int getMemberCount() {
        return group.getJSONArray("members").size();
    }
}
