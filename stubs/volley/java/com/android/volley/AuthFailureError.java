// Stand-in for Volley (the project's modified fork is not served by any registry): thrown by getHeaders/getParams.
package com.android.volley;

public class AuthFailureError extends VolleyError {
}
