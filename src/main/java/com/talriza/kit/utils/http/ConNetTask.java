/*
 * Runs one WebRequest on an AsyncTask background thread, choosing the HttpUtils call by the
 * request type, and hands the resulting WebPage to a listener once the task completes. The
 * listener must be set before the task finishes, or the result is dropped.
 */
package com.talriza.kit.utils.http;

import android.os.AsyncTask;

public class ConNetTask extends AsyncTask<WebRequest, Integer, WebPage> {

	public interface OnConNetTaskFinished {
		public void onFinished(WebPage result);
	}

	private OnConNetTaskFinished onConNetTaskFinished = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected WebPage doInBackground(WebRequest... params) {
		WebPage page = null;
		// Only the first request is read. Image requests use the same connection GET as
		// httpConnGet, and an unmatched type leaves page null.
		switch (params[0].getRequestType()) {
		case httpClientGet:
			page = HttpUtils.httpClientGet(params[0]);
			break;
		case httpClientPost:
			page = HttpUtils.httpClientPost(params[0]);
			break;
		case httpConnGet:
			page = HttpUtils.httpConnectionGet(params[0]);
			break;
		case httpConnPost:
			page = HttpUtils.httpConnectionPost(params[0]);
			break;
		case image:
			page = HttpUtils.httpConnectionGet(params[0]);
			break;
		default:
			break;
		}
		return page;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(WebPage result) {
		// AsyncTask calls this on the main thread. If no listener is set, or it was removed, the
		// result is discarded.
		if (onConNetTaskFinished != null) {
			onConNetTaskFinished.onFinished(result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public void removeOnConNetTaskFinished() {
		onConNetTaskFinished = null;
	}

	public void setOnConNetTaskFinished(
			OnConNetTaskFinished onConNetTaskFinished) {
		this.onConNetTaskFinished = onConNetTaskFinished;
	}
}
