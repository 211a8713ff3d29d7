/*
 * Holds storage path strings and a lazily created singleton whose only instance state is the HTTP
 * request type, fixed to httpClientPost.
 */
package com.quavoro.alizeewine.base;

import com.talriza.kit.utils.http.WebRequest;

/**
 * 配置类
 * 
 */
public class AppConfig {

	public static String HOST = "";
	public static String PATH_UPDATE = "shoppers/file/setup";
	public static String PATH_IMAGE = "shoppers/file/image";
	public static String PATH_CACHE = "shoppers/file/cache";


	public static AppConfig self = null;

	/**
	 * The instance is built on the first call and shared by all later callers.
	 */
	public static AppConfig getInstance() {
		if (null == self) {
			self = new AppConfig();
		}
		return self;
	}

	private AppConfig() {
	}

	private final WebRequest.RequestType HTTP_TYPE = WebRequest.RequestType.httpClientPost;

	public WebRequest.RequestType getHTTP_TYPE() {
		return HTTP_TYPE;
	}


}
