package com.talriza.kit.utils.http;

import android.content.Context;
import android.util.SparseArray;

import com.talriza.kit.utils.util.Out;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局唯一HttpHolder 注意线程安全
 * 
 */
public class HttpHolder {
	SparseArray<WebRequest> event = new SparseArray<WebRequest>();

	/**
	 * Cached pool: each request runs on a pooled thread, so listeners are called off the thread
	 * that called request.
	 */
	private static ExecutorService workPool = Executors.newCachedThreadPool();
	public static HttpHolder http = null;

	private HttpHolder() {

	}

	public static HttpHolder getInstance() {
		if (http == null) {
			http = new HttpHolder();
		}
		return http;
	}

	public synchronized void removeEvent(Context context) {
		for (int i = event.size() - 1; i >= 0; i--)
			if (event.valueAt(i).getContext() == context)
				event.removeAt(i);// 最好转换成弱引用处理
	}

	public synchronized void request(WebRequest r) {
		if (r != null) {
			if (r.getListener() != null && r.getContext() != null) {
				// Keyed by the request's own hashCode, so the worker finds the listener only
				// through this same WebRequest instance and takes the entry out when it answers;
				// removeEvent drops the entries of a context. Without a listener or context the
				// request is still sent, and the result only logs a warning.
				event.append(r.hashCode(), r);
			} else {
				Out.w("警告", "没有获取到Context或HTTPListener对象，无法注册回调栈");
			}
			sendRequest(r);
		}
	}

	private void sendRequest(final WebRequest request) {
		workPool.submit(new Runnable() {
			@Override
			public void run() {
				if (request != null) {
					WebPage page = null;
					switch (request.getRequestType()) {
					case httpClientGet:
						page = HttpUtils.httpClientGet(request);
						break;
					case httpClientPost:
						page = HttpUtils.httpClientPost(request);
						break;
					case httpConnGet:
						page = HttpUtils.httpConnectionGet(request);
						break;
					case httpConnPost:
						page = HttpUtils.httpConnectionPost(request);
						break;
					case image:
						page = HttpUtils.httpConnectionGet(request);
						break;
					default:
						break;
					}
					// URL and flag are copied before setStatus rewrites the status code to 0 or
					// -1, which is what the listener sees.
					page.setUrl(request.getUrl());
					page.setFlag(request.getFlag());
					HttpStatusUtils.setStatus(page);
					if (request != null) {
						int hasCode = request.hashCode();// 以加入唯一标识
						WebRequest held;
						synchronized (HttpHolder.this) {
							held = event.get(hasCode);
							event.remove(hasCode);
						}
						HttpListener listener = held != null ? held.getListener() : null;
						if (listener != null)
							listener.onWebPageSuccess(page);
						else
							Out.w("警告", "the hasCode " + hasCode
									+ " is null.");
					}
				}
			}
		});
	}

}
