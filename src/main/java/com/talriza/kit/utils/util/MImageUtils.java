/*
 * Bitmap helpers for decoding files, halving size, checking dimensions and rasterising drawables.
 */
package com.talriza.kit.utils.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * 图片工具
 */
public class MImageUtils {

	/**
	 * 从文件解码，不是图片时返回null
	 */
	public static Bitmap getBitmap(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 缩放为原图的一半，null返回null
	 */
	public static Bitmap imageZoom(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// A floor of 1 keeps tiny images valid, for example 3x5 becomes 1x2; filtering smooths the
		// result.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
				Math.max(1, bitmap.getHeight() / 2), true);
	}

	/**
	 * 宽或高超过1024像素算大图
	 */
	public static boolean isBigPicture(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the dimensions without allocating pixels. An undecodable file leaves both at
		// -1 and counts as small.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options.outWidth > 1024 || options.outHeight > 1024;
	}

	/**
	 * Drawable转Bitmap，按其固有大小绘制
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap rather than a new one.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, which becomes 1 pixel.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
