/*
 * Derives a device identifier by hashing the concatenated Build fields and prefixing the hex form
 * of that hash.
 */
package com.quavoro.alizeewine.utils;

import android.os.Build;

/**
 * 设备工具
 */
public class CommUtils {

	/**
	 * 由设备的品牌、型号等编译信息得出的设备号，同一台设备总是相同
	 */
	public static String getDeviceNum() {
		String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
		// hashCode may be negative, and toHexString then gives the eight-digit two's-complement
		// form, so the length of the result varies.
		return "35" + Integer.toHexString(info.hashCode());
	}
}
