/*
 * Builds a Volley request from a VWRequest. The constructor copies headers, cookie, form
 * parameters, tag, flag and timeout into local fields and a retry policy, and Volley later reads
 * them back through getHeaders, getParams and getParamsEncoding. Parsing first lets WebJsonRequest
 * produce the raw JSON text. If the MsEncode response header equals CcEncodeV1, that text is then
 * replaced with its Triple DES-decoded form. The request flag and tag are stamped onto both
 * responses and errors, so listeners can tell requests apart.
 */
package com.android.volley.talriza;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.talriza.kit.net.TripleDes;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据VWRequest构建的请求：设置请求头、Cookie、参数和超时，
 * 响应头MsEncode为CcEncodeV1时对返回的JSON串进行解密。
 */
public class GsonRequest extends WebJsonRequest {

	private Map<String, String> mHeaders = new HashMap<String, String>();

	// 接口的String字段key-value值对儿
	private Map<String, String> mParams = new HashMap<String, String>();

	/**
	 * Default of 20 seconds; initHttp overwrites it with the VWRequest timeout before the retry
	 * policy is built.
	 */
	private int SOCKET_TIMEOUT = 20 * 1000;

	VWRequest request = null;

	/**
	 * 创建GsonRequest
	 * 
	 * @param request
	 *            请求的地址、方式、参数和成功的监听
	 * @param errorListener
	 *            响应错误的监听
	 */
	public GsonRequest(VWRequest request, Response.ErrorListener errorListener) {
		super(request.getVMethod(), request.getUrl(), request.getVListener(),
				errorListener);
		initHttp(request);

	}

	private void initHttp(VWRequest request) {
		this.request = request;
		mHeaders.putAll(request.getHeader());
		// This runs after putAll, so its Cookie entry replaces any Cookie header copied from the
		// VWRequest, even when the cookie value is null.
		setCookie(request.getCookies());
		mParams.putAll(request.getParam());
		Out.d("url", getUrl());
		if (mParams != null)
			Out.d("mParams", mParams.keySet().toString());
		setTag(request.getTag());
		setFlag(request.getFlag());
		SOCKET_TIMEOUT = request.getTimeOut();
		// The policy allows one retry with backoff multiplier 1. A 20000 ms timeout becomes 40000
		// ms for the second attempt, so one call can wait about 60 s in all.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 1,
				1f);
		setRetryPolicy(retryPolicy);
		Out.d("time out", "" + super.getTimeoutMs());

	}

	/**
	 * 设置请求的Cookie
	 */
	public GsonRequest setCookie(String cookie) {
		mHeaders.put("Cookie", cookie);
		Out.d("Cookie", cookie != null ? "<hidden>" : "null");
		return this;
	}

	/**
	 * 设置请求参数
	 * 
	 * @return this GsonRequest
	 */
	public GsonRequest addParam(String key, String value) {

		// Null values are logged and skipped, so any value already stored under the same key
		// stays.
		if (value != null)
			mParams.put(key, value);
		else
			Out.e(key, "value is null");

		return this;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	@Override
	protected Response<VWResponse> parseNetworkResponse(NetworkResponse response) {

		String cookie = response.headers.get("Set-Cookie");
		// Flag and tag go onto the NetworkResponse before super parses it, because WebJsonRequest
		// copies the flag into the VWResponse from there.
		response.setRequestFlag(getFlag());
		response.setRequestTag(getTag());
		Out.d("Cookies", cookie != null ? "<hidden>" : "null");
		Response<VWResponse> myResponse = super.parseNetworkResponse(response);

		// Decoding runs only after super has filled the JSON string. If decoding throws, the
		// encrypted text stays in the result and is delivered as is.
		String msEncode = response.headers.get("MsEncode");
		if (!MTextUtils.isAbsolutelyEmpty(msEncode)) {
			if ("CcEncodeV1".equals(msEncode)) {
				try {
					String enCode = myResponse.result.getJsonString();
					String deCodeJson = TripleDes.deCode("TRIPLE_DES_KEY_PLACEHOLDER",
							enCode);
					myResponse.result.setJsonString(deCodeJson);

				} catch (Exception e) {
					e.printStackTrace();
					Out.e("CcEncodeV1 解密失敗");
				}
			}

		}

		return myResponse;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		// Stamping the flag lets error listeners such as TalrizaVollay.onErrorResponse find which
		// request failed.
		volleyError.setRequestFlag(this.getFlag());
		volleyError.setRequestTag(this.getTag());
		return volleyError;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	@Override
	protected String getParamsEncoding() {
		// Volley uses this charset to encode the map from getParams into the POST body.
		return request.getCharSet();
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		return super.getRetryPolicy();
	}

}
