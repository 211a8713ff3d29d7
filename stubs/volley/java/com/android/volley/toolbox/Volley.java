// Stand-in for Volley (the project's modified fork is not served by any registry): builds a started request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
	private static final int THREADS = 4;

	/** A new queue with a few worker threads, already started. The context is not used. */
	public static RequestQueue newRequestQueue(Context context) {
		RequestQueue queue = new RequestQueue(THREADS);
		queue.start();
		return queue;
	}
}
