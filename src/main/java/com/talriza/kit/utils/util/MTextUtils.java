/*
 * String checks, comma joining and URL encoding with the kit's configured charset.
 */
package com.talriza.kit.utils.util;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;

import java.net.URLEncoder;
import java.util.List;

/**
 * 文本工具
 */
public class MTextUtils {

	/**
	 * null、空白或文本"null"都算空
	 */
	public static boolean isEmpty(String str) {
		// Trimmed first, so "  NULL " also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean notEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 只有null和""算空
	 */
	public static boolean isAbsolutelyEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 以","连接，null返回""
	 */
	public static String ListToString(List<String> list) {
		if (list == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * 按CHARSET_URL编码查询参数值，失败返回""
	 */
	public static String urlEncode(String str) {
		try {
			// Form encoding: a space becomes "+". Any exception, such as an unknown charset name,
			// gives "".
			return URLEncoder.encode(str, Talriza.getInstance().config
					.getValue(KitConfig.CONFIG.CHARSET_URL).toString());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 编码路径段（空格为%20），失败返回""
	 */
	public static String uriEncode(String str) {
		// A literal "+" was already encoded as "%2B", so only spaces become "%20".
		return urlEncode(str).replace("+", "%20");
	}
}
