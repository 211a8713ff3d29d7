// Stand-in for Volley (the project's modified fork is not served by any registry): only the cache entry a Response carries; nothing is cached.
package com.android.volley;

import java.util.Map;

public interface Cache {
	class Entry {
		public byte[] data;
		public Map<String, String> responseHeaders;
	}
}
