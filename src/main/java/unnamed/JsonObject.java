package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * fastjson's JSONObject under the name the sources import.
 */
public class JsonObject extends JSONObject {

    public JsonObject() {
    }

    public JsonObject(Map<String, Object> map) {
        super(map);
    }

    public int getInt(String key) {
        return getIntValue(key);
    }

    /** The same map seen as a JsonObject (changes show in both), or null. */
    public static JsonObject of(JSONObject o) {
        return o == null || o instanceof JsonObject ? (JsonObject) o : new JsonObject(o.getInnerMap());
    }

    public JsonObject getJsonObject(String key) {
        return of(getJSONObject(key));
    }

    public JsonObject getObject(String key) {
        return getJsonObject(key);
    }

    public JsonArray2 getJsonArray(String key) {
        JSONArray array = getJSONArray(key);
        return array == null ? null : new JsonArray2(array);
    }

    public JsonArray2 getArray(String key) {
        return getJsonArray(key);
    }

    public String toJsonString() {
        return toJSONString();
    }
}
