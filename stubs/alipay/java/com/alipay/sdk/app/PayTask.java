// Stand-in for the Alipay SDK's PayTask (not served by any registry): answers every payment as not paid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK (call it off the main thread); the answer is in the SDK's resultStatus={..};memo={..};result={..} form. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
