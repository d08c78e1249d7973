/*
 * One-to-one chat screen. start() packs the chat ID, user id, avatar URL and nickname into intent
 * extras. onCreateView reads the nickname and avatar into the header. It wraps the chat ID in a
 * ChatInfo and hands that to a TUIC2CChatFragment, which it places in the chat container. The back
 * button closes the screen.
 */
package com.valsano.timim.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsano.timim.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra keys used here ("ChatID", "id", "portrait", "nickname") must match the keys read
     * back in onCreateView and onClick. The intent carries no FLAG_ACTIVITY_NEW_TASK, so the
     * context should be an Activity.
     */
    public static void start(Context context, String chatId, String id, String avatarUrl, String nickname) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("ChatID", chatId);
        intent.putExtra("id", id);
        intent.putExtra("portrait", avatarUrl);
        intent.putExtra("nickname", nickname);

        context.startActivity(intent);
    }

    /**
     * Holds the fragment added in onCreateView. It stays null until that method runs.
     */
    public Fragment chatFragment;

    @Override
    public int getLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public void onCreateView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        avatarView = findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        nameView = findViewById(R.id.tv_name);

        String nickname = getIntent().getStringExtra("nickname");
        String portrait = getIntent().getStringExtra("portrait");
        nameView.setText(nickname);
        GlideEngine.loadImage(avatarView, portrait);

        String chatId = getIntent().getStringExtra("ChatID");
        ChatInfo chatInfo = new ChatInfo();
        // Only the id is set on the ChatInfo; every other field keeps its default.
        chatInfo.setId(chatId);

        chatFragment = new TUIC2CChatFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the chat through this Serializable argument under the key
        // "chatInfo".
        bundle.putSerializable("chatInfo", chatInfo);
        chatFragment.setArguments(bundle);

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss commits even after the activity's state has been saved, instead
        // of throwing. The added fragment may then be lost if the activity is restored.
        fragmentManager.beginTransaction()
                .add(R.id.chat_fragment_container, chatFragment)
                .commitAllowingStateLoss();
    }

    public ImageView avatarView;
    public TextView nameView;

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_back) {
            finish();
        } else if (vid == R.id.avatar) {
            getIntent().getStringExtra("id");
        } else if (vid == R.id.btn_more) {
            readChatId();
        }
    }

    public final void readChatId() {
        getIntent().getStringExtra("ChatID");
    }

}
