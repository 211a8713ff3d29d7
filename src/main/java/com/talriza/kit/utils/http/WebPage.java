/*
 * Mutable result of one request, filled in by the requester and handed to HttpListener. Its flag
 * is copied from the request, so a shared listener can match each result to the request it came
 * from.
 */
package com.talriza.kit.utils.http;

import java.util.HashMap;

/**
 * 一次请求的结果：地址、标识、状态、内容、Cookie与响应头
 */
public class WebPage {

	private String url;
	private int flag;
	/**
	 * HTTP status code, or -1 when SocketHttpRequester hit an exception.
	 */
	private int status;
	private String statusInfoMaition;
	/**
	 * After an upload this is an empty string, not null, when the status is not 200 or the upload
	 * failed.
	 */
	private String html;
	private String cookies;
	/**
	 * Starts as an empty map; setHeader replaces the map itself.
	 */
	private HashMap<String, String> header = new HashMap<String, String>();
	/**
	 * Holds the exception message on failure; it is null if the exception had no message.
	 */
	private String error;
	/**
	 * Raw response bytes; the upload path does not set this.
	 */
	private byte[] fileByte;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusInfoMaition() {
		return statusInfoMaition;
	}

	public void setStatusInfoMaition(String statusInfoMaition) {
		this.statusInfoMaition = statusInfoMaition;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getCookies() {
		return cookies;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public HashMap<String, String> getHeader() {
		return header;
	}

	public void setHeader(HashMap<String, String> header) {
		this.header = header;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public byte[] getFileByte() {
		return fileByte;
	}

	public void setFileByte(byte[] fileByte) {
		this.fileByte = fileByte;
	}
}
