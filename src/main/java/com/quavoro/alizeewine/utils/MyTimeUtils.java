/*
 * Reformats server timestamps for display by parsing the full seconds pattern and rewriting it in
 * a shorter pattern.
 */
package com.quavoro.alizeewine.utils;

import com.talriza.kit.utils.util.MDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间(yyyy-MM-dd HH:mm:ss)的显示格式；解析不了的原样返回
 */
public class MyTimeUtils {

	private static String format(String time, String pattern) {
		Date date = MDateUtils.string2Date(time, "yyyy-MM-dd HH:mm:ss");
		// The date is parsed with the seconds pattern and written with Locale.CHINA; getTime drops
		// only the seconds, and getTime5 also drops the year.
		return date == null ? time : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 年月日时分 */
	public static String getTime(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** 月日时分 */
	public static String getTime5(String time) {
		return format(time, "MM-dd HH:mm");
	}
}
