// Stand-in for Volley (the project's modified fork is not served by any registry): charset and cache headers of a response.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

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

	/** A cache entry from Date, Cache-Control, Expires, ETag and Last-Modified; null when no-cache or no-store. */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		long serverDate = parseDate(headers.get("Date"));
		long expires = parseDate(headers.get("Expires"));
		long maxAge = -1;
		String cacheControl = headers.get("Cache-Control");
		if (cacheControl != null) {
			for (String token : cacheControl.split(",")) {
				token = token.trim();
				if (token.equals("no-cache") || token.equals("no-store")) return null;
				if (token.startsWith("max-age=")) {
					try {
						maxAge = Long.parseLong(token.substring(8));
					} catch (NumberFormatException ignored) {
					}
				}
			}
		}
		long ttl = 0;
		if (maxAge >= 0) ttl = now + maxAge * 1000;
		else if (serverDate > 0 && expires >= serverDate) ttl = now + (expires - serverDate);
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = headers.get("ETag");
		entry.serverDate = serverDate;
		entry.lastModified = parseDate(headers.get("Last-Modified"));
		entry.ttl = ttl;
		entry.softTtl = ttl;
		entry.responseHeaders = headers;
		return entry;
	}

	private static long parseDate(String value) {
		if (value == null) return 0;
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return format.parse(value).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
