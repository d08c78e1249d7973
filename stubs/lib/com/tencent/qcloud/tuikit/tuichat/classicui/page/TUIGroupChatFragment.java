// Stand-in for Tencent TUIKit's group chat page (not served): the chat page over the group's conversation.
// While it is shown it offers the chat's "more" extension (ChatNavigationMoreItemExtensionClassicID),
// which shows the group's profile: name, introduction and members.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.app.AlertDialog;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;

import java.util.Map;

public class TUIGroupChatFragment extends TUIC2CChatFragment {
    private static final String MORE = "ChatNavigationMoreItemExtensionClassicID";
    private final TUIExtensionInfo more = new TUIExtensionInfo();

    @Override
    protected String getConversationID() {
        return "group_" + chatInfo.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        more.setExtensionListener(new TUIExtensionEventListener() {
            @Override
            public void onClicked(Map<String, Object> param) {
                JSONObject group = V2TIMManager.group(String.valueOf(param.get("ChatGroupID")));
                StringBuilder members = new StringBuilder();
                for (Object userID : group.getJSONArray("members")) {
                    JSONObject user = V2TIMManager.user(String.valueOf(userID));
                    members.append(user == null ? userID : user.getString("nickName")).append('\n');
                }
                new AlertDialog.Builder(requireContext())
                        .setTitle(group.getString("groupName"))
                        .setMessage(group.getString("introduction") + "\n\n" + members)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
        TUICore.registerExtension(MORE, more);
    }

    @Override
    public void onDestroy() {
        TUICore.unRegisterExtension(MORE, more);
        super.onDestroy();
    }
}
