// Stand-in for Volley (the project's modified fork is not served by any registry): only the cache entry a Response carries; nothing is cached.
package com.android.volley;

import java.util.Map;

public interface Cache {
	class Entry {
		public byte[] data;
		public String etag;
		public long serverDate;
		public long lastModified;
		public long ttl;
		public long softTtl;
		public Map<String, String> responseHeaders;
	}
}
