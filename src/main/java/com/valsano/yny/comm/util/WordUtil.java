/*
 * Looks up string resources by id through the application's Resources, caching them when the class
 * first loads.
 */
package com.valsano.yny.comm.util;

import android.content.res.Resources;

public class WordUtil {

	/**
	 * Initialized at class load, so ContextUtil must already hold an application context the first
	 * time WordUtil is used.
	 */
	private static Resources sResources = ContextUtil.getIns().getAppContext().getResources();


	/**
	 * 获取strings.xml中的字符串
	 * @param resId
	 * @return String
	 */
	public static String getString(int resId) {
		// An id of 0 returns an empty string without a resource lookup.
		if (resId == 0) {
			return "";
		}
		return sResources.getString(resId);
	}
}
