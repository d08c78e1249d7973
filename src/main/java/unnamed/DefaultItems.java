/*
 * Static factories for fallback list content: three fixed cost and refund notes as TreeItems, and
 * five star items for a rating selector. Each call builds new lists and items.
 */
package unnamed;

import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.mycomm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路详情的默认项：未填写购买须知时的费用说明，评分的五颗星（默认三星）。
 */
public class DefaultItems {

    public static List<TreeItem> costItems() {
        List<TreeItem> items = new ArrayList<>();
        items.add(new TreeItem().setTitle("费用包含").setRemark("行程所列景点首道门票、用餐、住宿及当地交通"));
        items.add(new TreeItem().setTitle("费用不含").setRemark("个人消费及行程外的自费项目"));
        items.add(new TreeItem().setTitle("退改说明").setRemark("出行前24小时可免费取消"));
        return items;
    }

    public static List<CommSelectVh.Item> starItems() {
        List<CommSelectVh.Item> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Indices 0–2 get the filled icon and are selected, and 3–4 get the empty one, which
            // gives the three-star default; the icon is passed as "id:" followed by the resource
            // id.
            CommSelectVh.Item star = new CommSelectVh.Item().setIcon("id:" + (i < 3 ? R.mipmap.star_all : R.mipmap.star_none));
            items.add((CommSelectVh.Item) star.setSelected(i < 3));
        }
        return items;
    }
}
