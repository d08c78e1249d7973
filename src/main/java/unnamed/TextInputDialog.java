package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;

/**
 * 多行文字编辑：标题为构造时给的名称，内容为 setContent 的文字；只读时仅显示，确定时把文字交给监听器（state 1）。
 */
public class TextInputDialog extends BaseDialog {
    private final String title;
    private String content;
    private boolean readOnly;

    public TextInputDialog(String title) {
        this.title = title;
    }

    public TextInputDialog setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public TextInputDialog setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(title);
        EditText input = findViewById(R.id.content);
        input.setSingleLine(false);
        input.setText(content);
        input.setEnabled(!readOnly);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setVisibility(readOnly ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onStateChanged(STATE_SURE, input.getText().toString());
            }
            dismiss();
        });
    }
}
