/*
 * Reads the trimmed invite code, rejects an empty entry with a toast and sends it through
 * ShareApi.bindInviteCode. The server's message is toasted on both success and failure; only
 * success notifies the listener and closes the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.myinfo.R;

/**
 * "绑定邀请码": binds the inviter's code through the server; on success the listener gets state 1
 * and the code.
 */
public class BindInviteCodeDialog extends BaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.bind_invite_code_dialog;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> bind(((EditText) findViewById(R.id.invite_code)).getText().toString().trim()));
    }

    @SuppressLint("HandlerLeak")
    private void bind(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入邀请码");
            return;
        }
        ShareApi.bindInviteCode(code, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                // The reply is parsed as a Result with a String payload. On failure the message is
                // shown and the dialog stays open, so the user can correct the code and try again.
                Result<String> result = HttpRequest.getIns().getResult(json, String.class);
                ToastUtils.showShort(result.getMessage());
                if (result.isSuccess()) {
                    if (dialogListener != null) {
                        // Passes on the code as the user entered it, not anything from the reply.
                        dialogListener.onStateChanged(STATE_SURE, code);
                    }
                    dismiss();
                }
            }
        });
    }
}
