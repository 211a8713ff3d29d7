// Stand-in for Volley (the project's modified fork is not served by any registry): HttpURLConnection on a few worker threads, delivery on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {
	public interface RequestFilter {
		boolean apply(Request<?> request);
	}

	/** Told of each request once it is delivered or dropped as cancelled. */
	public interface RequestFinishedListener<T> {
		void onRequestFinished(Request<T> request);
	}

	private static final String[] METHOD_NAMES = { "GET", "POST" };

	private final int threadCount;
	private final BlockingQueue<Request<?>> waiting = new LinkedBlockingQueue<Request<?>>();
	private final Set<Request<?>> current = new HashSet<Request<?>>();
	private final List<Worker> workers = new ArrayList<Worker>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<RequestFinishedListener<?>> finishedListeners = new ArrayList<RequestFinishedListener<?>>();

	/**
	 * Takes only a thread count, where Volley's constructor also takes a Cache and a Network. This
	 * stub has no cache, so every request goes to the network.
	 */
	public RequestQueue(int threadCount) {
		this.threadCount = threadCount;
	}

	/** Starts the workers; does nothing while they run. Requests added while stopped are sent now. */
	public synchronized void start() {
		if (!workers.isEmpty()) return;
		for (int i = 0; i < threadCount; i++) {
			Worker w = new Worker(i);
			workers.add(w);
			w.start();
		}
	}

	/** Stops the workers after their current request; waiting requests stay queued until start(). */
	public synchronized void stop() {
		for (Worker w : workers) w.quit();
		workers.clear();
	}

	public <T> Request<T> add(Request<T> request) {
		synchronized (current) {
			current.add(request);
		}
		waiting.add(request);
		return request;
	}

	public void cancelAll(RequestFilter filter) {
		synchronized (current) {
			for (Request<?> r : current) {
				if (filter.apply(r)) r.cancel();
			}
		}
	}

	/** Cancels every request whose tag equals the given one (an int flag boxes to an Integer and matches by value). */
	public void cancelAll(final Object tag) {
		if (tag == null) throw new IllegalArgumentException("Cannot cancelAll with a null tag");
		cancelAll(new RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return tag.equals(request.getTag());
			}
		});
	}

	public <T> void addRequestFinishedListener(RequestFinishedListener<T> listener) {
		synchronized (finishedListeners) {
			finishedListeners.add(listener);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void finish(Request<?> request) {
		synchronized (current) {
			current.remove(request);
		}
		synchronized (finishedListeners) {
			for (RequestFinishedListener listener : finishedListeners) listener.onRequestFinished(request);
		}
	}

	private class Worker extends Thread {
		private volatile boolean quit;

		Worker(int i) {
			super("Volley-" + i);
			setDaemon(true);
		}

		void quit() {
			quit = true;
			interrupt();
		}

		@Override
		public void run() {
			while (!quit) {
				Request<?> request;
				try {
					request = waiting.take();
				} catch (InterruptedException e) {
					continue;
				}
				process(request);
			}
		}
	}

	private <T> void process(final Request<T> request) {
		if (request.isCanceled()) {
			finish(request);
			return;
		}
		Response<T> response;
		try {
			response = request.parseNetworkResponse(perform(request));
			if (response == null) response = Response.error(new VolleyError("No response parsed"));
		} catch (VolleyError e) {
			response = Response.error(e);
		} catch (RuntimeException e) {
			response = Response.error(new VolleyError(e));
		}
		if (!response.isSuccess()) response = Response.error(request.parseNetworkError(response.error));
		final Response<T> result = response;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					request.deliver(result);
				} finally {
					finish(request);
				}
			}
		});
	}

	/** Runs the request, retrying timeouts as its retry policy allows. A non-2xx answer throws with networkResponse set. */
	private NetworkResponse perform(Request<?> request) throws VolleyError {
		// Only socket timeouts are retried here, while Volley's BasicNetwork also retries 401 and
		// 403 answers. A non-2xx status becomes a plain VolleyError rather than a subclass such as
		// ServerError or AuthFailureError.
		RetryPolicy policy = request.getRetryPolicy();
		while (true) {
			NetworkResponse response;
			try {
				response = fetch(request, policy.getCurrentTimeout());
			} catch (SocketTimeoutException e) {
				policy.retry(new VolleyError("Timed out: " + request.getUrl(), e));
				continue;
			} catch (IOException e) {
				throw new VolleyError(e);
			}
			if (response.statusCode < 200 || response.statusCode > 299) throw new VolleyError(response);
			return response;
		}
	}

	private static NetworkResponse fetch(Request<?> request, int timeoutMs) throws IOException, AuthFailureError {
		long start = System.currentTimeMillis();
		HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			c.setConnectTimeout(timeoutMs);
			c.setReadTimeout(timeoutMs);
			c.setUseCaches(false);
			c.setDoInput(true);
			Map<String, String> headers = request.getHeaders();
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					if (h.getKey() != null && h.getValue() != null) c.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			int method = request.getMethod();
			byte[] body = null;
			if (method == Request.Method.POST) {
				body = request.getBody();
				if (body == null) body = new byte[0];
			}
			// Only method numbers 0 (GET) and 1 (POST) have a name in this stub, whereas Volley
			// also sends PUT, DELETE, HEAD and others.
			c.setRequestMethod(METHOD_NAMES[method]);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", request.getBodyContentType());
				c.setFixedLengthStreamingMode(body.length);
				OutputStream out = c.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = c.getResponseCode();
			if (status == -1) throw new IOException("Not a valid HTTP response: " + request.getUrl());
			Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (int i = 0;; i++) {
				String value = c.getHeaderField(i);
				if (value == null) break;
				String key = c.getHeaderFieldKey(i);
				if (key != null && !responseHeaders.containsKey(key)) responseHeaders.put(key, value);
			}
			byte[] data = readAll(status < 400 ? c.getInputStream() : c.getErrorStream());
			return new NetworkResponse(status, data, responseHeaders, false, System.currentTimeMillis() - start);
		} finally {
			c.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null) return new byte[0];
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
