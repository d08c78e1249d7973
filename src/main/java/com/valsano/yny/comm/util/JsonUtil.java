/*
 * Wraps a key and its value in a new JsonObject, under the fields name and value.
 */
package com.valsano.yny.comm.util;

import unnamed.JsonObject;

/**
 * <p>功能描述：Json工具类</p>
 */
public class JsonUtil {
    public static JsonObject get(String key, Object value) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("name", key);
        jsonObject.put("value", value);
        return jsonObject;
    }

}
