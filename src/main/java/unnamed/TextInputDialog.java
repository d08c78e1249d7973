/*
 * InputDialog with its own title and initial text, optionally shown read-only.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsano.yny.comm.R;

/**
 * 多行文字编辑（InputDialog）：标题为构造时给的名称，内容为 setContent 的文字；只读时仅显示，确定时把文字交给监听器（state 1）。
 */
public class TextInputDialog extends InputDialog {
    private final String title;
    private boolean readOnly;

    public TextInputDialog(String title) {
        // Null goes to the parent; the title is shown from this class's own field instead.
        super(null);
        this.title = title;
    }

    public TextInputDialog setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public TextInputDialog setContent(String content) {
        setInputText(content);
        return this;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(title);
        // Both read-only effects are applied in onCreateView, so setReadOnly must be called before
        // showing. The text is then not editable and cannot be confirmed.
        findViewById(R.id.content).setEnabled(!readOnly);
        findViewById(R.id.btn_confirm).setVisibility(readOnly ? View.GONE : View.VISIBLE);
    }
}
