// Stand-in for Volley (the project's modified fork is not served by any registry): raw status, body and headers, plus the request's flag and tag.
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public class NetworkResponse {
	public final int statusCode;
	public final byte[] data;
	/** Keyed as the server sent them, looked up case-insensitively; the first value per name. */
	public final Map<String, String> headers;
	public final boolean notModified;
	public final long networkTimeMs;
	private int requestFlag;
	private Object requestTag;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified,
			long networkTimeMs) {
		this.statusCode = statusCode;
		this.data = data != null ? data : new byte[0];
		this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
		this.notModified = notModified;
		this.networkTimeMs = networkTimeMs;
	}

	public void setRequestFlag(int requestFlag) { this.requestFlag = requestFlag; }
	public int getRequestFlag() { return requestFlag; }
	public void setRequestTag(Object requestTag) { this.requestTag = requestTag; }
}
