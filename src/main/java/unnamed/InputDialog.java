/*
 * A one-field input dialog. Construct it with a hint, optionally chain setInputText and
 * setMultiLine before it is shown, and onCreateView then wires the title, the field and the two
 * buttons. Confirm passes the field's text to dialogListener before dismissing; cancel only
 * dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;

/**
 * 单行输入框：show 的 tag 作标题，hint 为提示文字；确定时把输入交给监听器（state 1）。
 */
public class InputDialog extends BaseDialog {

    private final String hint;
    private String inputText;
    /**
     * Defaults to multi-line; only setMultiLine(false) makes the field single-line.
     */
    private boolean multiLine = true;

    public InputDialog(String hint) {
        this.hint = hint;
    }

    public InputDialog setInputText(String inputText) {
        this.inputText = inputText;
        return this;
    }

    public InputDialog setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(getTag());
        EditText content = findViewById(R.id.content);
        content.setHint(hint);
        content.setText(inputText);
        content.setSingleLine(!multiLine);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // With no listener set, confirm still closes the dialog, but the entered text goes
            // nowhere.
            if (dialogListener != null) {
                dialogListener.onStateChanged(STATE_SURE, content.getText().toString());
            }
            dismiss();
        });
    }
}
