/*
 * Walks the user through three list dialogs: province, then city, then district, each built from
 * the children of the previous pick. The three choices go to the listener as Province, City and
 * District beans.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：依次选省、市、区县（AddressDataLoader 的三级树 {code, name, children}），选完交给监听器。
 */
public class AddressPickDialog implements PopSelectDialog {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, District district);
    }

    private final Context context;
    private final ArrayList<JSONObject> provinces;
    private OnAddressPickListener listener;

    public AddressPickDialog(Context context, ArrayList<JSONObject> provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelectedText(String text) {
    }

    @Override
    public void show() {
        // The listener must be set before the third pick is made.
        pick("选择省份", provinces, p -> pick("选择城市", p.getJSONArray("children"), c -> pick("选择区县", c.getJSONArray("children"),
                d -> listener.onAddressPicked(new Province(p.getString("code"), p.getString("name")),
                        new City(c.getString("code"), c.getString("name")), new District(d.getString("code"), d.getString("name"))))));
    }

    private void pick(String title, List<?> items, java.util.function.Consumer<JSONObject> then) {
        List<JSONObject> list = new ArrayList<>();
        // A missing children array becomes an empty list, which shows a dialog with no entries.
        for (Object o : items == null ? new JSONArray() : items) {
            list.add((JSONObject) o);
        }
        String[] names = list.stream().map(o -> o.getString("name")).toArray(String[]::new);
        // which indexes names, and names was built from list in the same order, so list.get(which)
        // is the tapped item.
        new AlertDialog.Builder(context).setTitle(title).setItems(names, (dialog, which) -> then.accept(list.get(which))).show();
    }
}
