/*
 * Shows the tag text as the question and reports either answer with a null payload.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;

/**
 * 确认框：show 的 tag 为询问内容；确定回调状态 1，取消回调状态 0。
 */
public class ConfirmDialog extends BaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_simple;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.content)).setText(getTag());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> answer(STATE_CANCEL));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> answer(STATE_SURE));
    }

    /**
     * Dismisses first, then notifies; both buttons call the listener with no data.
     */
    private void answer(int state) {
        dismiss();
        if (dialogListener != null) {
            dialogListener.onStateChanged(state, null);
        }
    }
}
