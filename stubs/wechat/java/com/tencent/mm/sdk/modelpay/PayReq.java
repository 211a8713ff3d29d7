// Stand-in for the WeChat SDK's PayReq: a payment request with the fields the app fills.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String timeStamp;
	public String packageValue;
}
