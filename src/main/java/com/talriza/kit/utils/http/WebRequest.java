/*
 * Mutable description of one HTTP call: the URL and how parameters are attached, the request
 * style, headers, cookies, timeout, charset, a caller-chosen flag, and the listener. Timeout and
 * charset are copied from the kit configuration when the object is created and have no setters.
 * Named and positional parameters are kept in separate collections, and FileRequest and FormFile
 * build on this class.
 */
package com.talriza.kit.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 请求参数：地址、方式、参数、请求头、Cookie、超时与回调
 */
public class WebRequest {

	public enum RequestType {
		httpClientGet, httpClientPost, httpConnGet, httpConnPost, image
	}

	/** PURL：参数拼在?之后；REST：方法名与参数值作为路径 */
	public enum UrlType {
		PURL, REST
	}

	private String url;
	/**
	 * Defaults: parameters go after "?", and the request style is httpClientGet.
	 */
	private UrlType urlType = UrlType.PURL;
	private RequestType requestType = RequestType.httpClientGet;
	private String method;
	/**
	 * Named parameters; adding a key again keeps only the last value.
	 */
	private HashMap<String, String> param = new HashMap<String, String>();
	/**
	 * Positional values in insertion order, filled by the one-argument addParam.
	 */
	private List<String> param_list = new ArrayList<String>();
	private HashMap<String, String> header = new HashMap<String, String>();
	private List<String> cookiesList = new ArrayList<String>();
	/**
	 * Defaults to 20000, which SocketHttpRequester passes as a connect timeout in milliseconds,
	 * that is 20 seconds; parseInt throws if the setting is not numeric.
	 */
	private int timeOut = Integer.parseInt(Talriza.getInstance().config
			.getValue(KitConfig.CONFIG.HTTP_TIME_OUT).toString());
	/**
	 * SocketHttpRequester also uses this charset to encode the multipart text, not only URLs.
	 */
	private String charSet = Talriza.getInstance().config
			.getValue(KitConfig.CONFIG.CHARSET_URL).toString();
	private int flag;
	private HttpListener listener;
	private Context context;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public UrlType getUrlType() {
		return urlType;
	}

	public void setUrlType(UrlType urlType) {
		this.urlType = urlType;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public HashMap<String, String> getParam() {
		return param;
	}

	/**
	 * Returns this so calls chain, e.g. addParam("a", "1").addParam("b", "2").
	 */
	public WebRequest addParam(String key, String value) {
		param.put(key, value);
		return this;
	}

	public List<String> getParam_list() {
		return param_list;
	}

	public WebRequest addParam(String value) {
		param_list.add(value);
		return this;
	}

	public HashMap<String, String> getHeader() {
		return header;
	}

	public WebRequest addHeader(String key, String value) {
		header.put(key, value);
		return this;
	}

	public List<String> getCookiesList() {
		return cookiesList;
	}

	/** 所有Cookie以"; "连接 */
	public String getCookies() {
		// An empty list gives an empty string; cookies a=1 and b=2 give "a=1; b=2".
		return TextUtils.join("; ", cookiesList);
	}

	public int getTimeOut() {
		return timeOut;
	}

	public String getCharSet() {
		return charSet;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public HttpListener getListener() {
		return listener;
	}

	public void setListener(HttpListener listener) {
		this.listener = listener;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
