/*
 * Filter dialog labelled all, income and expense whose condition objects are JsonMap instances;
 * class name and title go straight to ConditionDialog.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * 收支明细筛选弹窗：全部/收入/支出，条件为 JsonMap。
 */
public class QueryConditionDialog extends ConditionDialog {

    /**
     * The labels are set after super, replacing whatever ConditionDialog set.
     */
    public QueryConditionDialog(String className, String title) {
        super(className, title);
        labels = new String[]{"全部", "收入", "支出"};
    }

    @Override
    protected JSONObject newCondition() {
        return new JsonMap();
    }
}
