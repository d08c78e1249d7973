// Stand-in for the Tencent IM SDK's group profile: a view over one group record of V2TIMManager's store.
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONObject;

public class V2TIMGroupInfo {
    final JSONObject group;

    V2TIMGroupInfo(JSONObject group) {
        this.group = group;
    }

    public String getGroupID() {
        return group.getString("groupID");
    }

    public String getGroupName() {
        return group.getString("groupName");
    }

    public String getGroupType() {
        return group.getString("groupType");
    }

    public int getMemberCount() {
        return group.getJSONArray("members").size();
    }
}
