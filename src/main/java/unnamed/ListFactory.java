/*
 * Static factories for the route detail lists; each call builds new objects, so callers may change
 * what they get.
 */
package unnamed;

import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.forms.selector.CommSelectVh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 线路详情的固定列表：评分的五个星位（无图标，不显示；评分决定哪几个显示实心或空心星），以及没有购买须知时的默认须知条目。
 */
public class ListFactory {

    public static List<CommSelectVh.Item> starItems() {
        List<CommSelectVh.Item> stars = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // The cast is needed because setId's return type is not statically CommSelectVh.Item;
            // the ids run from 1 to 5.
            stars.add((CommSelectVh.Item) new CommSelectVh.Item().setId(i + 1));
        }
        return stars;
    }

    public static List<TreeItem> defaultCostItems() {
        // Both lists are copied into an ArrayList because Arrays.asList is fixed-size, so callers
        // can add or remove entries; there are three top-level entries, and the first holds two
        // children.
        return new ArrayList<>(Arrays.asList(
                new TreeItem().setTitle("预订须知").setChildren(new ArrayList<>(Arrays.asList(
                        new TreeItem().setRemark("请至少提前1天预订，出行日期以确认的日期为准"),
                        new TreeItem().setRemark("成团人数不足时可改期或全额退款")))),
                new TreeItem().setTitle("退改规则").setRemark("出行前3天可免费取消，之后按实际损失扣费"),
                new TreeItem().setTitle("安全提示").setRemark("请遵守景区规定，注意人身和财产安全")));
    }
}
