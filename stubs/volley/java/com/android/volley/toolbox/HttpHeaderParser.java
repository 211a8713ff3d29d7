// Stand-in for Volley (the project's modified fork is not served by any registry): charset and cache headers of a response.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {
	private static final String DEFAULT_CHARSET = "ISO-8859-1";

	/** The charset parameter of Content-Type, or ISO-8859-1 when there is none. */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers != null ? headers.get("Content-Type") : null;
		if (contentType != null) {
			String[] params = contentType.split(";");
			for (int i = 1; i < params.length; i++) {
				String[] pair = params[i].trim().split("=", 2);
				if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
					String charset = pair[1].trim().replace("\"", "");
					if (!charset.isEmpty()) return charset;
				}
			}
		}
		return DEFAULT_CHARSET;
	}

	/** The entry a Response carries: the body and headers as they came (nothing is cached). */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.responseHeaders = response.headers;
		return entry;
	}
}
