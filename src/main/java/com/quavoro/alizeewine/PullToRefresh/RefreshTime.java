/*
 * Stores and reads one refresh timestamp string under a single key in the refresh_time shared
 * preferences file. Reading when nothing is stored seeds the key with the current time, formatted
 * as yyyy-MM-dd HH:mm:ss.
 */
package com.quavoro.alizeewine.PullToRefresh;

import android.content.Context;
import android.content.SharedPreferences;

import com.talriza.kit.utils.util.MTextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RefreshTime
{
	static final String PRE_NAME = "refresh_time";

	static final String SET_FRESHTIME = "set_refresh_time";

	public static String getRefreshTime(Context context)
	{
		// The value read here is what gets returned, so the first call yields an empty string
		// while storing the current time; later calls return that stored time until setRefreshTime
		// overwrites it.
		String time = context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND).getString(SET_FRESHTIME, "");
		if (MTextUtils.isEmpty(time)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			setRefreshTime(context, df.format(new Date()));
		}
		return time;
	}

	public static void setRefreshTime(Context context, String time)
	{
		SharedPreferences preferences = context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SET_FRESHTIME, time);
		// commit blocks until the write to disk finishes.
		editor.commit();
	}
}
