// Stand-in for the WeChat SDK's WXAPIFactory: answers as a device without WeChat, so nothing is paid; only a test may set installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** Set by tests only: WeChat is installed and takes the requests sent to it. */
	public static boolean installed = false;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			public boolean sendReq(BaseReq req) {
				return installed;
			}
		};
	}
}
