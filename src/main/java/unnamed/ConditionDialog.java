/*
 * Builds three select items by pairing labels with values, shows them in a MySelectView with the
 * first one preselected, and on confirm turns the selection into a condition object for the
 * listener.
 */
package unnamed;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.myinfo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 明细筛选弹窗：选全部/增加/减少，确定时以状态 1 把条件 {plus} 交给监听器（全部时为空条件）。
 */
public class ConditionDialog extends BaseDialog {
    public final String className;
    public final String title;
    /**
     * Protected so that subclasses can relabel the three options; entries pair by position with
     * the values "", "1" and "0".
     */
    protected String[] labels = {"全部", "获得", "消耗"};

    /**
     * @param className 打开弹窗的页面
     * @param title     标题
     */
    public ConditionDialog(String className, String title) {
        this.className = className;
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.condition_dialog;
    }

    /**
     * Subclasses can override this to start from a condition that already holds their own keys.
     */
    protected JSONObject newCondition() {
        return new JsonObject();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setTitle(title);
        List<CommSelectVh.Item> items = new ArrayList<>();
        for (String value : Arrays.asList("", "1", "0")) {
            CommSelectVh.Item item = new CommSelectVh.Item();
            // items.size() is the index of the current value, so label 0 pairs with "", label 1
            // with "1" and label 2 with "0".
            item.setText(labels[items.size()]);
            item.setValue(value);
            item.setSelected(value.isEmpty());
            items.add(item);
        }
        MySelectView<CommSelectVh.Item> select = findViewById(R.id.condition_sel);
        select.setupList(new CommSelectVh(getContext(), items));
        findViewById(R.id.condition_ok).setOnClickListener(v -> {
            JSONObject condition = newCondition();
            CommSelectVh.Item item = select.getSelect();
            // The empty value stands for all, so no plus key is added; picking the second option
            // gives {plus: "1"}.
            if (item != null && !item.getValue().isEmpty()) {
                condition.put("plus", item.getValue());
            }
            if (dialogListener != null) {
                dialogListener.onStateChanged(STATE_SURE, condition);
            }
            dismiss();
        });
    }
}
