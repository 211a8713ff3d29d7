package com.quavoro.alizeewine.Interface;

import com.quavoro.alizeewine.base.MyWebView;

/**
 * Receives MyWebView load events: start, finish, error, URL overrides and JavaScript calls.
 */
public abstract interface WebViewLoadingListener
{
	public abstract void OverrideUrlLoading(String paramString);

	public abstract void LoadingError(int paramInt, String paramString1, String paramString2);

	public abstract void LoadingFinished();

	public abstract void LoadingStarted();

	public abstract void JavaScript(String paramString, MyWebView.Jsmodel paramJsmodel);
}
