/*
 * Adds a Volley success listener and a tag to WebRequest, and maps the inherited RequestType to a
 * Volley method.
 */
package com.android.volley.talriza;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talriza.kit.utils.http.WebRequest;

/**
 * Volley请求的参数：在WebRequest之上加成功的监听与标签，Volley的请求方式由RequestType得出
 */
public class VWRequest extends WebRequest {

	private Response.Listener<VWResponse> vListener;
	private Object tag;

	/**
	 * Only the two POST request types map to Request.Method.POST; any other RequestType falls
	 * through to GET.
	 */
	public int getVMethod() {
		switch (getRequestType()) {
		case httpClientPost:
		case httpConnPost:
			return Request.Method.POST;
		default:
			return Request.Method.GET;
		}
	}

	public Response.Listener<VWResponse> getVListener() {
		return vListener;
	}

	public void setVListener(Response.Listener<VWResponse> vListener) {
		this.vListener = vListener;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
