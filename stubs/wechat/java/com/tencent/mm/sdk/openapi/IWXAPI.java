// Stand-in for the WeChat SDK's IWXAPI (not served by any registry): the app's handle on the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** Hands a request (a payment) to WeChat; false when it could not be sent. */
	boolean sendReq(BaseReq req);
}
