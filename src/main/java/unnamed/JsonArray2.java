package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson's JSONArray under the name the sources import; items come back as JsonObject.
 */
public class JsonArray2 extends JSONArray {

    public JsonArray2() {
    }

    public JsonArray2(List<Object> list) {
        super(list);
    }

    public JsonObject getJsonObject(int index) {
        return JsonObject.of(getJSONObject(index));
    }

    public JsonObject getObject(int index) {
        return getJsonObject(index);
    }
}
