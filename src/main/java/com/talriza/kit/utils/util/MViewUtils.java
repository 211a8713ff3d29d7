/*
 * Screen width in pixels for the current orientation.
 */
package com.talriza.kit.utils.util;

import android.content.Context;

/**
 * 视图工具
 */
public class MViewUtils {

	/**
	 * 屏幕宽度(像素)
	 */
	public static int GetScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
