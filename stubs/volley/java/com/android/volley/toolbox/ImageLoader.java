// Stand-in for Volley (the project's modified fork is not served by any registry): loads a bitmap by URL, from the cache or the network.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageLoader {
	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	public interface ImageListener extends Response.ErrorListener {
		void onResponse(ImageContainer response, boolean isImmediate);
	}

	public static class ImageContainer {
		private Bitmap bitmap;

		ImageContainer(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap() { return bitmap; }
	}

	private final RequestQueue queue;
	private final ImageCache cache;

	public ImageLoader(RequestQueue queue, ImageCache cache) {
		this.queue = queue;
		this.cache = cache;
	}

	/**
	 * Call on the main thread. A cached bitmap is answered at once (isImmediate true). Otherwise the
	 * listener first gets an empty container (isImmediate true), then the downloaded bitmap
	 * (isImmediate false, put in the cache) or the error.
	 */
	public ImageContainer get(final String requestUrl, final ImageListener listener) {
		Bitmap cached = cache.getBitmap(requestUrl);
		final ImageContainer container = new ImageContainer(cached);
		listener.onResponse(container, true);
		if (cached != null) return container;
		queue.add(new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				cache.putBitmap(requestUrl, bitmap);
				container.bitmap = bitmap;
				listener.onResponse(container, false);
			}
		}, listener));
		return container;
	}

	private static class ImageRequest extends Request<Bitmap> {
		private final Response.Listener<Bitmap> listener;

		ImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
			super(Method.GET, url, errorListener);
			this.listener = listener;
			setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2f));
		}

		@Override
		protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
			if (bitmap == null) return Response.error(new VolleyError(response));
			return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(Bitmap response) {
			listener.onResponse(response);
		}
	}
}
