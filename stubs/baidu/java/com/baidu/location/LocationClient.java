// Stand-in for the Baidu location service (not served by any registry): a client that never reports a location.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}
}
