/*
 * Builds an editor for a two-level TreeItem list, in list order. Each top-level item gets a title
 * label and a remark field, and each child gets a remark field only. Every row returns a Runnable
 * that copies its field back into its item. Confirm runs them all, so the items change in place,
 * then sends the list as JSON with STATE_SURE.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.TreeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分项说明编辑（如购买须知）：每项一个标题和说明输入框，子项各一个说明输入框；确定时把改后的列表以 JSON
 * 交给监听器（state 1）。
 */
public class TreeEditDialog extends BaseDialog {
    private final String title;
    private List<TreeItem> items = new ArrayList<>();

    public TreeEditDialog(String title) {
        this.title = title;
    }

    /**
     * The list is kept by reference, so confirming edits the caller's items. Call this before the
     * view is created, because rows are built once in onCreateView.
     */
    public TreeEditDialog setItems(List<TreeItem> items) {
        this.items = items;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tree_edit;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(title);
        LinearLayout container = findViewById(R.id.item_container);
        // Edits stay in the fields until confirm, and cancelling dismisses without touching any
        // item.
        List<Runnable> saves = new ArrayList<>();
        for (TreeItem item : items) {
            saves.add(addRow(container, item, true));
            if (item.getChildren() != null) {
                for (TreeItem child : (List<TreeItem>) item.getChildren()) {
                    saves.add(addRow(container, child, false));
                }
            }
        }
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            saves.forEach(Runnable::run);
            if (dialogListener != null) {
                dialogListener.onStateChanged(STATE_SURE, JsonHelper.toJson(items));
            }
            dismiss();
        });
    }

    private Runnable addRow(LinearLayout container, TreeItem item, boolean withTitle) {
        if (withTitle) {
            TextView name = new TextView(getContext());
            name.setText(item.getTitle());
            container.addView(name);
        }
        EditText remark = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.dialog_tree_edit_row, container, false);
        remark.setText(item.getRemark());
        container.addView(remark);
        // The closure captures this row's field and its item, so writing back needs no index
        // bookkeeping.
        return () -> item.setRemark(remark.getText().toString());
    }
}
