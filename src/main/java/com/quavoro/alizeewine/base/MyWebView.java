/*
 * Extends WebView with JavaScript on, zoom and wide viewport off and no vertical scroll bar, and
 * routes its events to a single WebViewLoadingListener. Page start, page finish, load errors and
 * link taps go to the listener. Pages send JSON messages through the bridge named "jj", and these
 * are parsed and forwarded with their code. The listener must be set through
 * setWebViewLoadingListener before anything loads, because each callback calls it without a null
 * check.
 */
package com.quavoro.alizeewine.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavoro.alizeewine.Interface.WebViewLoadingListener;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.util.Out;

/**
 * webview控件
 * 
 */
public class MyWebView extends WebView {
	WebViewLoadingListener webviewloadinglistenre;
	Context context;

	@SuppressLint("SetJavaScriptEnabled")
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getSettings().setJavaScriptEnabled(true);// 可以使用javascript
		getSettings().setUseWideViewPort(false);
		getSettings().setBuiltInZoomControls(false);
		getSettings().setSupportZoom(false);// 禁用放缩
		setVerticalScrollBarEnabled(false);// 隐藏竖直滚动条

		setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webviewloadinglistenre.LoadingFinished();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				webviewloadinglistenre.LoadingStarted();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webviewloadinglistenre.OverrideUrlLoading(url);
				// Returning true means the view never navigates on a tap; the listener alone
				// decides what the URL leads to.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				webviewloadinglistenre.LoadingError(errorCode, description, failingUrl);
			}

		});

		// WebView calls bridge methods on a background thread, so a listener reacting to
		// JavaScript must move UI work to the main thread.
		this.addJavascriptInterface(new JSInterface() {

			@Override
			@JavascriptInterface
			public void JsCB(String json) {
				// 接收并处理其他侧发送过来的js消息
				if (json != null) {
					// Gson fills code and info from the matching JSON keys, e.g.
					// {"code":"CODE_BACK"} gives code CODE_BACK and info null.
					Jsmodel jsmodel = GsonUtils.parseJson(json, new TypeToken<Jsmodel>() {
					}.getType());
					String code = jsmodel.getCode();
					// Messages without a code are logged and dropped.
					if (code == null){
						Out.e("MyWebView","there is no code in the js interface, pls contact the web programers!");
					}else{
						webviewloadinglistenre.JavaScript(code, jsmodel);
					}
				}
			}

		}, "jj");
	}

	/**
	 * 设置回调接口
	 * 
	 * @param listener
	 */
	public void setWebViewLoadingListener(WebViewLoadingListener listener) {
		webviewloadinglistenre = listener;
	}

	public class Jsmodel {
		private String code = null;
		private String info = null;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}
	}

	public interface JSInterface {

		/**
		 * JJ equals the name the bridge is registered under, so pages reach it as window.jj; the
		 * CODE_ constants name values a page may put in the code field.
		 */
		public static final String JJ = "jj";
		public static final String SY = "sy";

		// code
		public static final String CODE_BACK = "CODE_BACK";
		public static final String CODE_TOP_HIDE = "CODE_TOP_HIDE";
		public static final String CODE_TOP_RIGHT_HIDE = "CODE_TOP_RIGHT_HIDE";
		public static final String CODE_TOP_RIGHT_SHOW = "CODE_TOP_RIGHT_SHOW";
		public static final String CODE_SHARE = "CODE_SHARE";
		public static final String CODE_FOLLOW = "CODE_FOLLOW";
		public static final String CODE_DETAIL_GUANCHA = "CODE_DETAIL_GUANCHA";
		public static final String CODE_DETAIL_GUANMO = "CODE_DETAIL_GUANMO";
		public static final String CODE_TOP_SHOW = "CODE_TOP_SHOW";
		public static final String CODE_DETAIL = "CODE_DETAIL";
		public static final String CODE_RIGHT_ANSWER = "CODE_RIGHT_ANSWER";

		@JavascriptInterface
		public void JsCB(String json);
	}

}
