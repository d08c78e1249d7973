package unnamed;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * fastjson's JSONArray under the name the sources import.
 */
public class JsonArray2 extends JSONArray {

    public JsonArray2(List<Object> list) {
        super(list);
    }

    public JsonObject getJsonObject(int index) {
        return new JsonObject(getJSONObject(index));
    }
}
