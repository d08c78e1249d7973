package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.forms.selector.CommSelectVh;

import java.util.ArrayList;
import java.util.List;

/**
 * Server rows {id, name} as select items (value = id, text = name).
 */
public class JsonConverter {

    public static List<BaseSelectBean> toList(JSONArray rows) {
        List<BaseSelectBean> list = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            list.add((BaseSelectBean) new CommSelectVh.Item().setValue(rows.getJSONObject(i).getString("id"))
                    .setText(rows.getJSONObject(i).getString("name")).setId(rows.getJSONObject(i).getIntValue("id")));
        }
        return list;
    }
}
