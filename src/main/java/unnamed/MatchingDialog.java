/*
 * A bottom sheet or centered dialog whose position and outside-tap behaviour are set by chained
 * setters before show. gravity is applied to the window in onResume and outCancel in onCreateView.
 * All three ways of closing it by the user go through onCancel, which runs the optional
 * onDismissCallback, so the caller hears of a user cancel exactly once.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseDialog;

/**
 * 约游匹配弹窗：停靠在 gravity 指定的位置；用户关掉它（取消按钮、返回键或点外部）时回调 onDismissCallback。
 */
public class MatchingDialog extends BaseDialog {
    /**
     * Read on each onResume, so a later change takes effect the next time the dialog resumes.
     */
    private int gravity = Gravity.CENTER;
    private boolean outCancel = true;
    private Runnable onDismissCallback;

    public static MatchingDialog newInstance() {
        return new MatchingDialog();
    }

    public MatchingDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MatchingDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public void setOnDismissCallback(Runnable onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }

    /**
     * Always uses the same tag, which is what getTag returns inside the dialog.
     */
    public void show(FragmentManager manager) {
        show(manager, "MatchingDialog");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_matching;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        // Only touches outside the dialog are controlled here; the back key still cancels.
        getDialog().setCanceledOnTouchOutside(outCancel);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            // dismiss() on its own does not call onCancel, so the button calls it directly so that
            // the callback fires just as it does for the back key or an outside tap.
            onCancel(getDialog());
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists only once the dialog is showing, so gravity and size are set here and
        // not at creation; the width fills the screen and the height wraps its content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = gravity;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The base class handles the cancel first, and the caller's callback runs afterwards.
        super.onCancel(dialog);
        if (onDismissCallback != null) {
            onDismissCallback.run();
        }
    }
}
