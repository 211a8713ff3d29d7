/*
 * Single callback that receives a finished WebPage; SocketHttpRequester calls it on failures too.
 */
package com.talriza.kit.utils.http;

/**
 * HttpHolder请求完成的回调
 */
public interface HttpListener {
	void onWebPageSuccess(WebPage page);
}
