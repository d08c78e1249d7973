// Stand-in for Tencent TUIKit's one-to-one chat page (not served): a plain view over the IM stand-in
// (V2TIMManager): the conversation's messages, a text box and a send button. The chat comes in the
// "chatInfo" argument.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

public class TUIC2CChatFragment extends Fragment {
    protected ChatInfo chatInfo;
    private LinearLayout messageList;

    protected String getConversationID() {
        return "c2c_" + chatInfo.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatInfo = (ChatInfo) requireArguments().getSerializable("chatInfo");
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        page.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        // Messages are read once, when the view is built. After that the page adds only what it
        // sends itself, unlike the real chat page, which adds incoming messages as they arrive.
        for (JSONObject m : V2TIMManager.messages(getConversationID())) {
            showMessage(m);
        }

        LinearLayout inputBar = new LinearLayout(getContext());
        EditText input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (input.getText().length() > 0) {
                showMessage(V2TIMManager.sendText(getConversationID(), input.getText().toString()));
                input.setText("");
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        inputBar.addView(send);
        page.addView(inputBar);
        return page;
    }

    private void showMessage(JSONObject m) {
        JSONObject sender = V2TIMManager.user(m.getString("sender"));
        TextView row = new TextView(getContext());
        row.setPadding(24, 12, 24, 12);
        row.setText((sender == null ? m.getString("sender") : sender.getString("nickName")) + "：" + m.getString("text"));
        messageList.addView(row);
    }
}
