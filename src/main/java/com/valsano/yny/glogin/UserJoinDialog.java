/*
 * Shows caller-set text with three join buttons. Each button sends STATE_SURE with its LoginUtil
 * user type and then closes the dialog, while the close button only dismisses.
 */
package com.valsano.yny.glogin;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.myinfo.R;

/**
 * "用户入驻": asks the user to join as a merchant (1), a guide (2) or a dealer (3) and reports the
 * choice to the dialog listener.
 */
public class UserJoinDialog extends BaseDialog {

    private String content;

    /**
     * Call this before the dialog builds its view; onCreateView copies the text once.
     */
    public UserJoinDialog setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_join_dialog;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.join_merchant).setOnClickListener(v -> choose(LoginUtil.UT_MERCHANT));
        findViewById(R.id.join_guider).setOnClickListener(v -> choose(LoginUtil.UT_GUIDER));
        findViewById(R.id.join_dealer).setOnClickListener(v -> choose(LoginUtil.UT_DEALER));
    }

    /**
     * The listener is optional; the dialog closes whether or not one is set.
     */
    private void choose(int type) {
        if (dialogListener != null) {
            dialogListener.onStateChanged(STATE_SURE, type);
        }
        dismiss();
    }
}
