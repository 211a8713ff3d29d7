/*
 * Per-key settings store backed by an EnumMap and prefilled with defaults for all six keys. Values
 * are untyped objects, and readers such as WebRequest convert them with toString.
 */
package com.talriza.kit;

import java.util.EnumMap;

/**
 * 库的配置项，未设置的项取默认值
 */
public class KitConfig {

	public enum CONFIG {
		ISLOG, CHARSET_RESPONSE, CHARSET_URL, HTTP_TIME_OUT, IMAGE_CACHE, THREAD_COUNT
	}

	private final EnumMap<CONFIG, Object> values = new EnumMap<CONFIG, Object>(CONFIG.class);

	/**
	 * Package-private, so only code in this package, such as Talriza, can create it.
	 */
	KitConfig() {
		values.put(CONFIG.ISLOG, false);
		values.put(CONFIG.CHARSET_RESPONSE, "UTF-8");
		values.put(CONFIG.CHARSET_URL, "UTF-8");
		values.put(CONFIG.HTTP_TIME_OUT, 20000);
		values.put(CONFIG.IMAGE_CACHE, "/talriza/cache");
		values.put(CONFIG.THREAD_COUNT, 3);
	}

	/**
	 * Any type can be stored; an HTTP_TIME_OUT value that is not numeric makes WebRequest's
	 * parseInt throw when the next request is built.
	 */
	public void setValue(CONFIG key, Object value) {
		values.put(key, value);
	}

	public Object getValue(CONFIG key) {
		return values.get(key);
	}

	public void setConfig(CONFIG key, boolean value) {
		values.put(key, value);
	}

	public boolean getConfig(CONFIG key) {
		// Anything other than Boolean.TRUE, including the string "true" or a missing value, reads
		// as false.
		return Boolean.TRUE.equals(values.get(key));
	}
}
