/*
 * Parses text into a Date with a caller-given pattern.
 */
package com.talriza.kit.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class MDateUtils {

	/**
	 * 按格式解析文本，解析不了返回null
	 */
	public static Date string2Date(String date, String format) {
		try {
			// A new formatter per call. Default leniency accepts trailing text and rolls over
			// values such as a day of 30 in February.
			return new SimpleDateFormat(format, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
