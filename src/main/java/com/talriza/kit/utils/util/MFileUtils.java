/*
 * File helpers: external storage root, existence checks, joining paths, naming by URL digest,
 * saving PNGs, and computing, formatting and deleting sizes or trees.
 */
package com.talriza.kit.utils.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class MFileUtils {

	/**
	 * SD卡根目录，不以"/"结尾
	 */
	public static String getSDCardRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * null算不存在
	 */
	public static boolean isFileExist(File file) {
		return file != null && file.exists();
	}

	/**
	 * 目录是否存在，create为true时不存在就创建
	 */
	public static boolean isPathExist(String path, boolean create) {
		File dir = new File(path);
		// Returns the mkdirs result when it creates the directory. An existing plain file at the
		// path also counts as present.
		if (!dir.exists() && create) {
			return dir.mkdirs();
		}
		return dir.exists();
	}

	/**
	 * 目录与文件名以"/"连接
	 */
	public static String addPathName(String path, String name) {
		return path + "/" + name;
	}

	/**
	 * 以url的md5为文件名
	 */
	public static String getMd5UrlName(String url) {
		// The same URL always maps to the same 32-character name.
		return MCryptoUtils.md5(url);
	}

	/**
	 * 以PNG保存
	 */
	public static void saveBitmap(File file, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			// Failures are only logged; the caller gets no signal.
			Out.e("MFileUtils", "saveBitmap failed", e);
		}
	}

	/**
	 * 文件大小，目录为其下所有文件之和（字节）
	 */
	public static long getFileSize(File file) throws Exception {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// Recurses into subdirectories, so nested files count once each.
		for (File f : file.listFiles()) {
			size += getFileSize(f);
		}
		return size;
	}

	/**
	 * 字节数转为B、K、M、G，0时返回zero
	 */
	public static String FormetFileSize(long size, String zero) {
		if (size == 0) {
			return zero;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// 1023 gives "1023B" and 1536 gives "1.50K"; each unit starts at 1024 of the one below.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	/**
	 * 删除文件或目录（连同其下所有文件）
	 */
	public static boolean RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			// Children go first because a non-empty directory cannot be deleted. The result
			// reports only the top entry.
			for (File f : file.listFiles()) {
				RecursionDeleteFile(f);
			}
		}
		return file.delete();
	}
}
