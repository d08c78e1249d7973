package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * fastjson's JSONObject under the name the sources import.
 */
public class JsonMap extends JSONObject {
}
