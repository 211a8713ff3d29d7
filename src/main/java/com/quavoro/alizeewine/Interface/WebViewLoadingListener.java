/*
 * Callbacks registered on a MyWebView through setWebViewLoadingListener, covering URL overrides,
 * load start, finish and error, and JavaScript calls.
 */
package com.quavoro.alizeewine.Interface;

import com.quavoro.alizeewine.base.MyWebView;

public abstract interface WebViewLoadingListener
{
	public abstract void OverrideUrlLoading(String url);

	public abstract void LoadingError(int errorCode, String description, String failingUrl);

	public abstract void LoadingFinished();

	public abstract void LoadingStarted();

	public abstract void JavaScript(String code, MyWebView.Jsmodel jsmodel);
}
