// Stand-in for the Tencent IM SDK's group manager, over V2TIMManager's store. Callbacks run at once.
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String id : groupIDList) {
            JSONObject group = V2TIMManager.group(id);
            if (group == null) {
                // One unknown id fails the whole call here, while the SDK gives each group its own
                // result code.
                callback.onError(10010, "群组不存在: " + id);
                return;
            }
            results.add(new V2TIMGroupInfoResult(new V2TIMGroupInfo(group)));
        }
        callback.onSuccess(results);
    }

    /** All members come in one page; filter and nextSeq make no difference here. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        JSONObject group = V2TIMManager.group(groupID);
        if (group == null) {
            callback.onError(10010, "群组不存在: " + groupID);
            return;
        }
        List<V2TIMGroupMemberFullInfo> members = new ArrayList<>();
        for (Object userID : group.getJSONArray("members")) {
            JSONObject user = V2TIMManager.user(String.valueOf(userID));
            members.add(new V2TIMGroupMemberFullInfo(user != null ? user : new JSONObject().fluentPut("userID", userID).fluentPut("nickName", userID)));
        }
        callback.onSuccess(new V2TIMGroupMemberInfoResult(members));
    }
}
