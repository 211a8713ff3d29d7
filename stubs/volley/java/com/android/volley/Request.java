// Stand-in for Volley (the project's modified fork is not served by any registry): a request with an int flag and a tag.
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
	/**
	 * Only GET and POST are defined in this stub, while Volley's Request.Method also defines
	 * DEPRECATED_GET_OR_POST, PUT, DELETE, HEAD, OPTIONS, TRACE and PATCH.
	 */
	public interface Method {
		int GET = 0, POST = 1;
	}

	protected static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	private RetryPolicy retryPolicy = new DefaultRetryPolicy();
	private Object tag;
	private int flag;
	private volatile boolean canceled;

	public Request(int method, String url, Response.ErrorListener listener) {
		this.method = method;
		this.url = url;
		this.errorListener = listener;
	}

	public int getMethod() { return method; }
	public String getUrl() { return url; }

	public Request<?> setTag(Object tag) { this.tag = tag; return this; }
	public Object getTag() { return tag; }

	public Request<?> setFlag(int flag) { this.flag = flag; return this; }
	public int getFlag() { return flag; }

	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) { this.retryPolicy = retryPolicy; return this; }
	public RetryPolicy getRetryPolicy() { return retryPolicy; }
	public final int getTimeoutMs() { return retryPolicy.getCurrentTimeout(); }

	public void cancel() { canceled = true; }
	public boolean isCanceled() { return canceled; }

	public Map<String, String> getHeaders() throws AuthFailureError { return Collections.emptyMap(); }
	protected Map<String, String> getParams() throws AuthFailureError { return null; }
	protected String getParamsEncoding() { return DEFAULT_PARAMS_ENCODING; }

	private String encoding() {
		String enc = getParamsEncoding();
		return enc != null ? enc : DEFAULT_PARAMS_ENCODING;
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + encoding();
	}

	/** The params URL-encoded in {@link #getParamsEncoding()}; null when there are none. Null values are skipped. */
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		if (params == null || params.isEmpty()) return null;
		String enc = encoding();
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() == null || e.getValue() == null) continue;
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), enc)).append('=').append(URLEncoder.encode(e.getValue(), enc));
			}
			return sb.toString().getBytes(enc);
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException("Encoding not supported: " + enc, ex);
		}
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected VolleyError parseNetworkError(VolleyError volleyError) { return volleyError; }

	protected abstract void deliverResponse(T response);

	public void deliverError(VolleyError error) {
		if (errorListener != null) errorListener.onErrorResponse(error);
	}

	/** Called on the main thread by the queue. */
	void deliver(Response<T> response) {
		if (canceled) return;
		if (response.isSuccess()) deliverResponse(response.result);
		else deliverError(response.error);
	}
}
