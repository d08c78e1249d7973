package unnamed;

import java.util.Map;

/**
 * fastjson's JSONObject under the other name the sources import (a JsonObject too).
 */
public class JsonMap extends JsonObject {

    public JsonMap() {
    }

    public JsonMap(Map<String, Object> map) {
        super(map);
    }
}
