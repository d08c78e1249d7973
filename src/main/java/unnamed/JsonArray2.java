package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson's JSONArray under the name the sources import.
 */
public class JsonArray2 extends JSONArray {

    public JsonArray2(List<Object> list) {
        super(list);
    }

    public JSONObject getJsonObject(int index) {
        return getJSONObject(index);
    }
}
