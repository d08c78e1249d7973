/*
 * Edits a list of notice entries, one text field per entry, built in the same order as the list.
 * On confirm, each field's text is written back into its entry's remark, the dialog closes, and
 * the whole list goes to the listener as a JSON string with STATE_SURE. Cancel closes without
 * changing anything.
 */
package unnamed;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.TreeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买须知：show 的 tag 作标题，每一条（标题为提示）的内容可改；确定时把各条以 JSON 回调状态 1。
 */
public class NoticeInputDialog extends BaseDialog {
    /**
     * The hint for entries that have no title.
     */
    private final String hint;
    /**
     * Starts empty, so the dialog can open without setItems and then shows no fields.
     */
    private List<TreeItem> items = new ArrayList<>();

    public NoticeInputDialog(String hint) {
        this.hint = hint;
    }

    /**
     * The list is kept as given, not copied, and confirm edits those same TreeItem objects, so the
     * caller's entries change too.
     */
    public NoticeInputDialog setItems(List<TreeItem> items) {
        this.items = items;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_notice_input;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(getTag());
        LinearLayout container = findViewById(R.id.notice_items);
        // Kept in the same order as items, so field i always belongs to entry i on confirm.
        List<EditText> inputs = new ArrayList<>();
        for (TreeItem item : items) {
            EditText input = new EditText(getContext());
            input.setHint(item.getTitle() == null ? hint : item.getTitle());
            input.setText(item.getRemark());
            container.addView(input);
            inputs.add(input);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            for (int i = 0; i < items.size(); i++) {
                // Overwrites every entry's remark, including ones the user left untouched or
                // cleared.
                items.get(i).setRemark(inputs.get(i).getText().toString());
            }
            // The dialog closes before the listener runs, so the listener receives the already
            // updated entries.
            dismiss();
            dialogListener.onStateChanged(STATE_SURE, JsonHelper.toJsonString(items));
        });
    }
}
