/*
 * Static wrappers over fastjson's JSON under several names, where several methods are aliases for
 * one call. fromJson(text, clazz), parseObject(text, clazz) and parseBean all run
 * JSON.parseObject, and parseArray(text, clazz), parseList and fromJsonArray all run
 * JSON.parseArray. Unlike JsonConverter.fromJson, none of these catch parse errors, so bad input
 * throws from fastjson.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson's JSON under the member names the sources call.
 */
public class JsonHelper {

    public static <T> T fromJson(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static JsonObject parse(String text) {
        // The parsed map is wrapped in a JsonObject; parseObject(text) wraps it the same way as a
        // JsonMap.
        return new JsonObject(JSON.parseObject(text));
    }

    public static JsonMap parseObject(String text) {
        return new JsonMap(JSON.parseObject(text));
    }

    public static JsonObject parseJson(String text) {
        return parse(text);
    }

    public static JsonArray2 parseArray(String text) {
        return new JsonArray2(JSON.parseArray(text));
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> T parseBean(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> parseList(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static JsonObject fromJson(String text) {
        // This overload has fastjson build a JsonObject directly from the text instead of wrapping
        // a parsed JSONObject.
        return JSON.parseObject(text, JsonObject.class);
    }

    public static <T> List<T> fromJsonArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
