/*
 * Reads a JSON file from the app's assets with Gson and returns its root as an element, an object
 * or an array. The object and array loaders turn a missing or unreadable asset into an empty
 * result.
 */
package com.valsano.yny.comm.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * <p>功能描述：json文件相关</p>
 */
public class JsonFileUtil {

    /**
     * <p>功能描述：加载json文件</p>
     */
    public static JsonObject loadJsonFromFile(String fileName) {
        JsonElement jsonElement = loadJsonElementFromAssets(fileName);
        // If the root is not an object, getAsJsonObject throws IllegalStateException instead of
        // returning an empty object.
        return jsonElement != null ? jsonElement.getAsJsonObject() : new JsonObject();
    }


    public static JsonArray loadArrayFromFile(String fileName) {
        JsonElement jsonElement = loadJsonElementFromAssets(fileName);
        return jsonElement != null ? jsonElement.getAsJsonArray() : new JsonArray();
    }

    // 读取assets文件夹下的文件
    public static JsonElement loadJsonElementFromAssets(String fileName) {
        try {
            AssetManager am = ContextUtil.getIns().getAppContext().getAssets();//获得该应用的AssetManager
            InputStream is = am.open(fileName);
            // Only IOException is caught, so malformed JSON makes Gson throw an unchecked
            // exception to the caller. Closing the reader also closes the asset stream.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                return JsonParser.parseReader(reader);
            }
        } catch (IOException ignored) {
        }
        return null;
    }

}
