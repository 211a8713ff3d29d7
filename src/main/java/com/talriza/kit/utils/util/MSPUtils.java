/*
 * Reads and writes strings in one private preferences file shared by every instance.
 */
package com.talriza.kit.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取
 */
public class MSPUtils {

	private final SharedPreferences sp;

	public MSPUtils(Context context) {
		sp = context.getSharedPreferences("MSPUtils", Context.MODE_PRIVATE);
	}

	public void setString(String key, String value) {
		// commit writes synchronously before returning.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 没有存过返回""
	 */
	public String getString(String key) {
		return sp.getString(key, "");
	}
}
