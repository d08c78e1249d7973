package unnamed;

import com.valsano.yny.forms.selector.CommSelectVh;

import java.util.ArrayList;
import java.util.List;

/**
 * Server option rows ({id, name}) as select items: value = id, text = name.
 */
public class SelectItemUtil {

    public static List<CommSelectVh.Item> toSelectItems(JsonArray2 rows) {
        List<CommSelectVh.Item> items = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JsonObject row = rows.getJsonObject(i);
            items.add((CommSelectVh.Item) new CommSelectVh.Item().setValue(row.getString("id")).setText(row.getString("name")));
        }
        return items;
    }
}
