/*
 * Static helper that returns the kit's numeric version code as its decimal string.
 */
package com.quavoro.alizeewine.utils;

import android.content.Context;

import com.talriza.kit.utils.util.CommUtils;

/**
 * 应用信息
 */
public class AppUtil {

	/**
	 * 本应用的版本号(versionCode)，与服务器版本记录的VersionCode比较用
	 */
	public static String getVersionCode(Context context) {
		return String.valueOf(CommUtils.gerVersionCode(context));
	}
}
