/*
 * Wraps one shared Gson instance, so callers must treat a null result as either empty input or a
 * parse error that was logged.
 */
package com.talriza.kit.util.datahelp;

import com.google.gson.Gson;
import com.talriza.kit.utils.util.Out;

import java.lang.reflect.Type;

/**
 * JSON解析
 */
public class GsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * 解析失败返回null
	 */
	public static <T> T parseJson(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			Out.e("GsonUtils", "parse failed: " + e.getMessage());
			return null;
		}
	}
}
