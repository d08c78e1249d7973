/*
 * Group chat screen. start() passes only the group's chat ID. onCreateView sets up the header and
 * a horizontal member strip, embeds a TUIGroupChatFragment for that ID, then requests the group
 * info. Loading is chained: a successful info request sets the groupInfo field and the title, then
 * triggers the member request, which fills the strip. groupInfo is the shared state that
 * openMemberExtension depends on, so the member button does nothing until the first request has
 * succeeded.
 */
package com.valsano.timim.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.timim.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GroupMemberAdapter;

public class GroupChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only "ChatID" is put here, so the "nickname" read in onCreateView is null for launches made
     * through this method. The title then stays empty until the group info arrives.
     */
    public static void start(Context context, String chatId) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("ChatID", chatId);
        context.startActivity(intent);
    }

    public Fragment chatFragment;

    @Override
    public int getLayout() {
        return R.layout.activity_group_chat;
    }

    @Override
    public void onCreateView() {
        findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_member).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        memberList = findViewById(R.id.recyclerView);
        // Declares that adapter changes never change the RecyclerView's own size, so it can skip
        // re-measuring itself.
        memberList.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        memberList.setLayoutManager(horizontalLayoutManager);
        titleView = findViewById(R.id.tv_name);

        String nickname = getIntent().getStringExtra("nickname");
        titleView.setText(nickname);

        String chatId = getIntent().getStringExtra("ChatID");
        // A GroupInfo is built rather than a plain ChatInfo, and only its id is set before it is
        // passed to the fragment.
        ChatInfo chatInfo = new GroupInfo();
        chatInfo.setId(chatId);
        chatFragment = new TUIGroupChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", chatInfo);
        chatFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.chat_fragment_container, chatFragment)
                .commitAllowingStateLoss();
        // The fragment is committed first. The request is asynchronous, so the title and member
        // list fill in later.
        loadGroupInfo(chatId);
    }

    public TextView titleView;

    public V2TIMGroupInfo groupInfo;

    public final void loadGroupInfo(String chatId) {
        // Only one ID is requested, so the result is expected at index 0.
        List<String> groupIDList = Collections.singletonList(chatId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // An empty result returns silently. groupInfo stays null, members are never
                // requested, and the member button stays inactive.
                if (v2TIMGroupInfoResults.size() == 0) {
                    return;
                }
                V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                groupInfo = v2TIMGroupInfoResult.getGroupInfo();
                // For example, a group named Trip with 12 members shows "Trip(12)".
                titleView.setText(groupInfo.getGroupName() + "(" + groupInfo.getMemberCount() + ")");
                // The member request is issued only after the info succeeds. On error neither the
                // title nor the list changes beyond the toast.
                onGroupInfoLoaded(GroupChatActivity.this);
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(GroupChatActivity.this, "获取群信息失败:" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void onGroupInfoLoaded(GroupChatActivity activity) {
        activity.loadMembers();
    }

    public final void loadMembers() {
        String chatId = getIntent().getStringExtra("ChatID");
        V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();
        // The adapter gets whatever list this single call returns. Each call replaces the adapter
        // instead of appending to it.
        groupManager.getGroupMemberList(chatId, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult res) {
                List<V2TIMGroupMemberFullInfo> memberInfoList = res.getMemberInfoList();
                GroupMemberAdapter adapter = new GroupMemberAdapter(GroupChatActivity.this, memberInfoList);
                memberList.setAdapter(adapter);
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(GroupChatActivity.this, "获取群成员失败:" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Assigned in onCreateView. The member callback sets its adapter.
     */
    public RecyclerView memberList;

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_back) {
            finish();
        } else if (vid == R.id.ll_member) {
            openMemberExtension();
        } else if (vid == R.id.btn_more) {
            readChatId();
        }
    }

    public final void openMemberExtension() {
        // group info is only available once loadGroupInfo has succeeded
        if (groupInfo == null) {
            return;
        }
        String chatId = getIntent().getStringExtra("ChatID");
        Map<String, Object> param = new HashMap<>();
        param.put("ChatGroupID", chatId);
        // The group type from the loaded info goes into the lookup so the extension list can match
        // this kind of group.
        param.put("ChatGroupType", groupInfo.getGroupType());
        // Only the first returned extension is used. An empty list, or a first entry without a
        // listener, means the click does nothing.
        List<TUIExtensionInfo> extensionList = TUICore.getExtensionList("ChatNavigationMoreItemExtensionClassicID", param);
        if (!extensionList.isEmpty()) {
            TUIExtensionInfo extension = extensionList.get(0);
            TUIExtensionEventListener extensionListener = extension.getExtensionListener();
            if (extensionListener != null) {
                Map<String, Object> extensionParam = new HashMap<>();
                // The group ID for the click comes from the loaded groupInfo, not from the intent
                // extra used for the lookup.
                extensionParam.put("ChatGroupID", groupInfo.getGroupID());
                extensionListener.onClicked(extensionParam);
            }
        }
    }

    public final void readChatId() {
        getIntent().getStringExtra("ChatID");
    }


}
