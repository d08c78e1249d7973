// Stand-in for Tencent TUIKit's conversation list (not served): a plain list over the IM stand-in's
// conversations (V2TIMManager), refreshed each time it shows. Choosing one opens the app's chat screen for
// it by class name, with the extras those screens read: ChatActivity for a one-to-one chat,
// GroupChatActivity for a group.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

public class TUIConversationFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        list.removeAllViews();
        for (JSONObject c : V2TIMManager.conversations()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(32, 24, 32, 24);
            TextView name = new TextView(getContext());
            name.setText(c.getString("showName"));
            name.setTextSize(16);
            TextView last = new TextView(getContext());
            last.setText(c.getString("lastMessage") + "  " + c.getString("time"));
            row.addView(name);
            row.addView(last);
            row.setOnClickListener(v -> open(c));
            list.addView(row);
        }
    }

    private void open(JSONObject c) {
        String id = c.getString("conversationID");
        Intent intent = new Intent();
        if (id.startsWith("group_")) {
            intent.setClassName(requireContext(), "com.valsano.timim.activity.GroupChatActivity");
            intent.putExtra("ChatID", id.substring(6));
        } else {
            intent.setClassName(requireContext(), "com.valsano.timim.activity.ChatActivity");
            intent.putExtra("ChatID", id.substring(4));
            intent.putExtra("id", id.substring(4));
            intent.putExtra("portrait", c.getString("faceUrl"));
            intent.putExtra("nickname", c.getString("showName"));
        }
        startActivity(intent);
    }
}
