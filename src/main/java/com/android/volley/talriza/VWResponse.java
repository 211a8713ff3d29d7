/*
 * Carries a Volley result back to listeners: the body text, its charset, a cookie string and the
 * flag of the request that produced it.
 */
package com.android.volley.talriza;

/**
 * Volley请求的返回：JSON串、编码、Cookie与请求标识
 */
public class VWResponse {

	private String jsonString;
	private String charset;
	private String cookieString;
	/**
	 * Listeners compare this with the flag set on the VWRequest to tell which request answered, as
	 * MainActivity does with R.id.flag_cardata.
	 */
	private int requestFlag;

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getCookieString() {
		return cookieString;
	}

	public void setCookieString(String cookieString) {
		this.cookieString = cookieString;
	}

	public int getRequestFlag() {
		return requestFlag;
	}

	public void setRequestFlag(int requestFlag) {
		this.requestFlag = requestFlag;
	}
}
