// Stand-in for Volley (the project's modified fork is not served by any registry): timeout and retry budget of a request.
package com.android.volley;

public interface RetryPolicy {
	int getCurrentTimeout();

	/** Prepares the next attempt, or throws the error when no attempt is left. */
	void retry(VolleyError error) throws VolleyError;
}
