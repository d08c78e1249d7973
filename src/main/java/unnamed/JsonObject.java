package unnamed;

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

    public String toJsonString() {
        return toJSONString();
    }
}
