// Stand-in for the ahibernate library's SystemUtils (not served by any registry): the screen width from DisplayMetrics.
package com.tgb.lk.ahibernate.util;

import android.content.Context;

public class SystemUtils {

	public static int GetScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
