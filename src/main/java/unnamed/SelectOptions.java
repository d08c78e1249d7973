/*
 * Builds the two fixed option lists of the companion form, pairing each text with an id by index.
 */
package unnamed;

import com.valsano.yny.forms.selector.CommSelectVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 找搭子表单的选项：费用方式（文字即提交值，首项默认选中）与是否公开（id 1 公开、0 不公开，默认公开）。
 */
public class SelectOptions {

    public static List<CommSelectVh.Item> getCostTypes() {
        // Ids follow text order: AA制 is 1, 发起人请客 is 2, 按人收费 is 3.
        return items(new String[]{"AA制", "发起人请客", "按人收费"}, new int[]{1, 2, 3});
    }

    public static List<CommSelectVh.Item> getOpenTypes() {
        return items(new String[]{"公开", "不公开"}, new int[]{1, 0});
    }

    private static List<CommSelectVh.Item> items(String[] texts, int[] ids) {
        List<CommSelectVh.Item> items = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            CommSelectVh.Item item = new CommSelectVh.Item();
            item.setText(texts[i]);
            item.setId(ids[i]);
            // Only index 0 starts selected: AA制 for cost and 公开 for openness. The ids array must
            // be at least as long as texts, or indexing throws.
            item.setSelected(i == 0);
            items.add(item);
        }
        return items;
    }
}
