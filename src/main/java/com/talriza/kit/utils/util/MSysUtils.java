/*
 * Checks external storage state and returns its path.
 */
package com.talriza.kit.utils.util;

import android.os.Environment;

import com.talriza.kit.exception.SDCardNotFoundException;

/**
 * 设备信息
 */
public class MSysUtils {

	/**
	 * SD卡已挂载
	 */
	public static boolean isSdCardExist() {
		// Only a read-write mount counts; a read-only mount does not.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡根目录，没有SD卡时抛出异常
	 */
	public static String getSDCardPath() throws SDCardNotFoundException {
		if (!isSdCardExist()) {
			throw new SDCardNotFoundException();
		}
		// The same path as MFileUtils.getSDCardRoot, but only after the mount check.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
