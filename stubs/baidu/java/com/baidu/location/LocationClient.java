// Stand-in for the Baidu location service (not served by any registry): a client bound to a context that never reports a location.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private final Context context;

	public LocationClient(Context context) {
		this.context = context;
	}
}
