// Stand-in for the Alipay SDK's PayTask (not served by any registry): answers every payment as not paid (cancelled); only a test may set paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set by tests only: the payment goes through. */
	public static boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK (call it off the main thread); the answer is in the SDK's resultStatus={..};memo={..};result={..} form. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
