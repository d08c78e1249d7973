package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * fastjson's JSONObject under the name the sources import.
 */
public class JsonObject extends JSONObject {

    public int getInt(String key) {
        return getIntValue(key);
    }
}
