/*
 * Shows one web page in a MyWebView: the TYPE extra becomes the title-bar title and the URL extra
 * is the page loaded. The activity registers itself as the view's loading listener and turns the
 * start, finish and error callbacks into the title bar's loading indicator. URL overrides and
 * JavaScript callbacks are ignored.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;

import com.quavoro.alizeewine.Interface.WebViewLoadingListener;
import com.quavoro.alizeewine.base.MyWebView;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.ui.TitleBar;

public class WebActivity extends RootActivity implements WebViewLoadingListener {
	TitleBar tbBar;
	WebActivity me;
	MyWebView about;
	String type, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		me = this;
		tbBar = new TitleBar(this);
		type = getIntent().getExtras().getString("TYPE");
		url = getIntent().getExtras().getString("URL");
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.setTitle(type);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		about = (MyWebView) findViewById(R.id.about);
		about.loadUrl(url);
		about.setWebViewLoadingListener(this);
	}

	@Override
	public void OverrideUrlLoading(String url) {

	}

	@Override
	public void LoadingError(int errorCode, String description,
			String failingUrl) {
		// An error stops the indicator the same way a finish does, so a failed load does not leave
		// it running.
		tbBar.finishLoad();
	}

	@Override
	public void LoadingFinished() {
		tbBar.finishLoad();
	}

	@Override
	public void LoadingStarted() {
		tbBar.loading();
	}

	@Override
	public void JavaScript(String code, MyWebView.Jsmodel jsmodel) {

	}

}
