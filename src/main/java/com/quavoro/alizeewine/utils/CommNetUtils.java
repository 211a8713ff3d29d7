/*
 * Keeps one shared Volley request queue and passes add, start, stop and cancel calls through to
 * it. isOk checks a parsed NetBean reply. It returns true only when the bean reports success.
 * Otherwise it shows an alert with the reply's info text, or the JSON error string when the reply
 * is null.
 */
package com.quavoro.alizeewine.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWResponse;
import com.android.volley.toolbox.Volley;
import com.quavoro.alizeewine.R;
import com.talriza.kit.utils.ui.Alert;

public class CommNetUtils {
	private static CommNetUtils self = null;
	Context context = null;
	public RequestQueue mQueue = null;

	private CommNetUtils(Context context) {
		this.context = context;
		mQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static CommNetUtils getInstance(Context context) {
		if (self == null) {
			// Only the first caller's context is kept. Once the instance exists, contexts passed
			// in later calls are ignored.
			self = new CommNetUtils(context);
		}
		return self;
	}

	/**
	 * 是否成功,(含错误信息)
	 * 
	 * @param context
	 * @param responseT
	 * @return
	 */
	public static boolean isOk(Context context, NetBean<?, ?> responseT) {
		boolean isOk = false;
		if (responseT != null) {
			isOk = responseT.isOk();
			if (!isOk) {
				Alert.ShowInfo(context, "" + responseT.getInfo());
			}
		} else {
			Alert.ShowInfo(context, Tools.getString(context, R.string.err_json));
		}
		return isOk;
	}

	public void sendRequest(Request<VWResponse> request) {
		mQueue.add(request);
		mQueue.start();
	}

	public void add(Request<VWResponse> request) {
		mQueue.add(request);
	}

	public void start() {
		mQueue.start();
	}

	public void stop() {
		mQueue.stop();
	}

	public void cancelAll(RequestQueue.RequestFilter filter) {
		mQueue.cancelAll(filter);
	}

	public void cancelAll(int flag) {
		mQueue.cancelAll(flag);
	}
}
