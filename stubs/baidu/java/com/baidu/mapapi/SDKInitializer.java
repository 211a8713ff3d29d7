// Stand-in for the Baidu map SDK (not served by any registry): initialising it records the context only.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext;
	}
}
