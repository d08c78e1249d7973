/*
 * Stores and reads string values in one private preferences file named by SHARED_NAME, which is
 * opened through the application context on every call. Objects and lists are saved as JSON
 * strings, and the typed getters parse them back with JsonHelper after a cheap bracket check. When
 * ContextUtil has no application context, every read returns null and every write does nothing,
 * with no error raised.
 */
package com.valsano.yny.comm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import unnamed.JsonHelper;

public class SharedPreferencesUtil {

	private static final String SHARED_NAME = "yny_shared";

	public static <T> T get(String key, Class<T> cls) {
		SharedPreferences preferences = getSP();
		if (preferences == null) {
			return null;
		}
		String temp = preferences.getString(key, null);
		// Only text wrapped in braces is parsed, so a stored array such as "[1,2]" gives null here
		// and must be read with getList. Empty or missing keys also give null.
		if (!TextUtils.isEmpty(temp) && temp.startsWith("{") && temp.endsWith("}")) {
			return JsonHelper.parseObject(temp, cls);
		}
		return null;
	}

	public static <T> List<T> getList(String key, Class<T> cls) {
		SharedPreferences preferences = getSP();
		if (preferences == null) {
			return null;
		}
		String temp = preferences.getString(key, null);
		if (!TextUtils.isEmpty(temp) && temp.startsWith("[") && temp.endsWith("]")) {
			return JsonHelper.parseArray(temp, cls);
		}
		return null;
	}

	private static SharedPreferences getSP() {
		Context appContext = ContextUtil.getIns().getAppContext();
		if (appContext == null) {
			return null;
		}
		return appContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	public static void remove(String... key) {
		// A null or empty key list returns before the preferences are opened.
		if (key == null || key.length <= 0) {
			return;
		}
		SharedPreferences preferences = getSP();
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		for (String k : key) {
			editor.remove(k);
		}
		// apply updates the in-memory copy at once and writes to disk in the background, so a
		// later get in the same process sees the change, but no success flag is returned.
		editor.apply();
	}

	public static void save(Map<String, String> map) {
		if (map == null) {
			return;
		}
		SharedPreferences preferences = getSP();
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// On Android a null value passed to putString removes that key, so a map entry with a
			// null value deletes the stored key.
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.apply();
	}

	public static String get(String key) {
		SharedPreferences preferences = getSP();
		if (preferences == null) {
			return null;
		}
		return preferences.getString(key, null);
	}

	public static void save(String key, String value) {
		SharedPreferences preferences = getSP();
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		edit.apply();
	}
}
