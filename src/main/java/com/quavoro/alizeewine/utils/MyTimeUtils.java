package com.quavoro.alizeewine.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 服务器时间(yyyy-MM-dd HH:mm:ss)的显示格式；解析不了的原样返回
 */
public class MyTimeUtils {

	private static String format(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
		} catch (ParseException e) {
			return time;
		}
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
