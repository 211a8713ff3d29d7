// Stand-in for Volley (the project's modified fork is not served by any registry): a failed request, with the request's flag and tag.
package com.android.volley;

public class VolleyError extends Exception {
	/** Set when the server answered (a non-2xx status); null for a network failure. */
	public final NetworkResponse networkResponse;
	private int requestFlag;
	private Object requestTag;

	public VolleyError() { networkResponse = null; }
	public VolleyError(NetworkResponse response) { networkResponse = response; }
	public VolleyError(String message) { super(message); networkResponse = null; }
	public VolleyError(String message, Throwable cause) { super(message, cause); networkResponse = null; }
	public VolleyError(Throwable cause) { super(cause); networkResponse = null; }

	public void setRequestFlag(int requestFlag) { this.requestFlag = requestFlag; }
	public int getRequestFlag() { return requestFlag; }
	public void setRequestTag(Object requestTag) { this.requestTag = requestTag; }
}
