/*
 * Turns an HTTP response body into a VWResponse that carries the decoded text, charset, Set-Cookie
 * header and request flag, then hands it to the success listener.
 */
package com.android.volley.talriza;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 将服务器响应直接作为JSON串返回的请求，响应放入VWResponse中。
 * 
 */

public class WebJsonRequest extends Request<VWResponse> {

	private final Response.Listener<VWResponse> mListener;

	/**
	 * WebJsonRequest请求构造函数
	 * 
	 * @param method
	 *            Http请求的方式，如{@link Method.GET}、 {@link Method.POST}
	 * @param url
	 *            请求的服务器地址
	 * @param listener
	 *            成功获得服务器响应后执行的回调函数
	 * @param errorListener
	 *            错误处理回调函数
	 */

	public WebJsonRequest(int method, String url,
			Response.Listener<VWResponse> listener, Response.ErrorListener errorListener) {

		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	protected Response<VWResponse> parseNetworkResponse(NetworkResponse response) {
		VWResponse vResponse = new VWResponse();
		String parsed;
		try {
			// The charset comes from Content-Type via HttpHeaderParser. If the JVM does not
			// support it, the platform default charset is used instead.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		String cookie = response.headers.get("Set-Cookie");
		vResponse.setCharset(HttpHeaderParser.parseCharset(response.headers));
		// Concatenation turns a missing header into the string "null" rather than a null value.
		vResponse.setCookieString("" + cookie);
		vResponse.setJsonString(parsed);
		// The flag is whatever a subclass set on the NetworkResponse beforehand, as GsonRequest
		// does.
		vResponse.setRequestFlag(response.getRequestFlag());

		// The cache entry is built from the response headers, so Volley's caching follows the
		// server's cache headers.
		return Response.success(vResponse,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(VWResponse response) {
		// Volley calls this on its delivery thread after parsing succeeds.
		mListener.onResponse(response);
	}

}
