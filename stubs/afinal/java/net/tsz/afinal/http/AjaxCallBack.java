// Stand-in for afinal's AjaxCallBack (the library is not served by any registry): what FinalHttp reports, on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** count bytes of the request body, current of them sent. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
