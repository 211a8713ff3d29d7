/*
 * Volley image cache that keeps decoded bitmaps in an LRU map keyed by URL.
 */
package com.talriza.kit.utils.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 内存图片缓存(最多10M)
 */
public class BitmapCache implements ImageLoader.ImageCache {

	/**
	 * The limit is 10 × 1024 × 1024 = 10,485,760 bytes as counted by sizeOf; once it is passed,
	 * the least recently used bitmaps are evicted.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Row bytes times height: a 100×100 ARGB_8888 bitmap counts as 400 × 100 = 40,000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
