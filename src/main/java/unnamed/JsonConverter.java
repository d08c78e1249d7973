package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.forms.selector.CommSelectVh;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson conversions under the names the sources call; server rows {id, name} as select items (value = id, text = name).
 */
public class JsonConverter {

    /** null when the text is not JSON of that class */
    public static <T> T fromJson(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static List<BaseSelectBean> toList(JSONArray rows) {
        List<BaseSelectBean> list = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            list.add((BaseSelectBean) new CommSelectVh.Item().setValue(rows.getJSONObject(i).getString("id"))
                    .setText(rows.getJSONObject(i).getString("name")).setId(rows.getJSONObject(i).getIntValue("id")));
        }
        return list;
    }
}
