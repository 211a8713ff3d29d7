package com.quavoro.alizeewine.utils;

import android.content.Context;

/**
 * 工具方法
 */
public class Tools {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
