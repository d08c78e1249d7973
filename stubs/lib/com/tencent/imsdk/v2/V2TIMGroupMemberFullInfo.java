// Stand-in for the Tencent IM SDK: a group member, a view over one user record of V2TIMManager's store.
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONObject;

public class V2TIMGroupMemberFullInfo {
    private final JSONObject user;

    V2TIMGroupMemberFullInfo(JSONObject user) {
        this.user = user;
    }

    public String getUserID() {
        return user.getString("userID");
    }

    public String getNickName() {
        return user.getString("nickName");
    }

    public String getFaceUrl() {
        return user.getString("faceUrl");
    }
}
