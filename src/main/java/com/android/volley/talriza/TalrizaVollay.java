/*
 * Wraps one Volley RequestQueue and refuses to enqueue a request while another with the same flag
 * is still tracked. Running requests sit in a static map keyed by "TalrizaVollay" plus the flag,
 * and add inserts into it. An entry leaves when the queue reports its request finished, when this
 * object gets a response or error as a listener, or when cancelAll runs.
 */
package com.android.volley.talriza;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.talriza.kit.utils.util.Out;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TalrizaVollay implements Response.ErrorListener, Response.Listener<VWResponse> {
	/**
	 * 对Request 缓存起来 根据 falg标记 不在发送已经运行的相同请求
	 * 
	 * **/
	private static String keyString = "TalrizaVollay";
	/**
	 * Static, so every instance shares one set of tracked flags.
	 */
	private static Map<String, Request<VWResponse>> mQueueLocalCache = new ConcurrentHashMap<String, Request<VWResponse>>();
	public RequestQueue mQueue = null;
	static TalrizaVollay me = null;
	Context context = null;

	public TalrizaVollay(Context mcontext) {
		// The application context keeps the queue from holding on to an Activity.
		mQueue = Volley.newRequestQueue(mcontext.getApplicationContext());
		mQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<VWResponse>() {
			public void onRequestFinished(Request<VWResponse> request) {
				onFinish(request.getFlag());
			}
		});

	}

	/**
	 * Created lazily. The context from the first call is the one used, and contexts passed later
	 * are ignored.
	 */
	public static TalrizaVollay getSingle(Context mcontext) {
		if (me == null)
			me = new TalrizaVollay(mcontext);
		return me;
	}

	public void add(Request<VWResponse> mRequest) {
		Request<VWResponse> runningRequest = mQueueLocalCache
				.get(getFlagKey(mRequest));
		// Example: while flag 7 is tracked under "TalrizaVollay7", a second request with flag 7 is
		// only logged and dropped, not queued.
		if (runningRequest != null) {
			Out.w("TalrizaVollay",
					"request flag : "
							+ mRequest.getFlag()
							+ " is Running so the new request will not be join in the mQueue");
		} else {

			mQueue.add(mRequest);
			// 确定这个请求指定加入集合 并且 没有运行
			mQueueLocalCache.put(keyString + mRequest.getFlag(), mRequest);

		}
	}

	private String getFlagKey(int flag) {
		return keyString + flag;
	}

	private String getFlagKey(Request<VWResponse> mRequest) {
		return keyString + mRequest.getFlag();
	}

	public void cancelAll(RequestQueue.RequestFilter filter) {
		// After matching requests are cancelled in the queue, the whole local map is emptied, not
		// only the entries the filter matched.
		mQueue.cancelAll(filter);
		// 同步清除本地缓存
		Iterator<Map.Entry<String, Request<VWResponse>>> iter = mQueueLocalCache
				.entrySet().iterator();
		while (iter.hasNext()) {

			Map.Entry<String, Request<VWResponse>> entry = iter.next();
			String key = entry.getKey();
			iter.remove();

		}
	}

	public void cancelAll(int tag) {
		mQueue.cancelAll(tag);
		// 同步清除本地缓存中该tag的请求
		Iterator<Request<VWResponse>> iter = mQueueLocalCache.values().iterator();
		while (iter.hasNext()) {
			// Only entries whose tag equals Integer.valueOf(tag) are removed. A tag stored as a
			// Long or a String never matches.
			if (Integer.valueOf(tag).equals(iter.next().getTag()))
				iter.remove();
		}
	}

	public void start() {
	}

	public void stop() {
		mQueue.stop();
	}

	/**
	 * Removing the entry frees that flag, so the next add with the same flag is queued again.
	 */
	private void onFinish(int flag) {
		mQueueLocalCache.remove(getFlagKey(flag));

	}

	@Override
	public void onResponse(VWResponse response) {
		onFinish(response.getRequestFlag());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onFinish(error.getRequestFlag());
	}

}
