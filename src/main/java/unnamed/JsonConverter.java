package unnamed;

import com.alibaba.fastjson.JSON;

/**
 * fastjson conversions under the names the sources call.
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
}
