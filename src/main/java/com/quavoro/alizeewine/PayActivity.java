/*
 * Reads the pay type and the serialized OrderModel from the intent extras, shows the order number
 * and amount, and starts payment at once in onCreate. A type equal to weixin goes to the WeChat
 * SDK; any other value, including null, goes to Alipay. Alipay's blocking pay call runs on a new
 * thread, and its result string is parsed back on the main thread through handler. Both paths end
 * in showResult, which stops the spinner and shows the text inline and in an alert.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quavoro.alizeewine.alipay.AlipayUtil;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.wxapi.Constants;
import com.talriza.kit.utils.ui.Alert;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 付款：TYPE为zhifubao(支付宝)或weixin(微信)，订单在OrderModel的序列号键下；把订单交给所选的支付方式并显示它的回答。
 * 付款结果由支付方通知商城，这里不改订单状态。
 */
public class PayActivity extends RootActivity {

	PayActivity me;
	TitleBar tbBar;
	TextView tv_payway, tv_orderid, tv_money, tv_result;
	String type;
	OrderModel ordermodel;
	/**
	 * Bound to the main looper so the Alipay result can update views from the worker thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		me = this;
		// getExtras() must be non-null: the screen needs both TYPE and the order to start.
		type = getIntent().getExtras().getString("TYPE");
		ordermodel = (OrderModel) getIntent().getExtras().getSerializable(OrderModel.getSerialversionuid());
		tbBar = new TitleBar(this);
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		tbBar.setTitle("支付");
		tv_payway = (TextView) findViewById(R.id.tv_payway);
		tv_orderid = (TextView) findViewById(R.id.tv_orderid);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_orderid.setText("订单号:" + ordermodel.getOrderNo());
		tv_money.setText("￥" + ordermodel.getTotalPrice());
		if ("weixin".equals(type)) {
			tv_payway.setText("微信支付");
			payByWeixin();
		} else {
			tv_payway.setText("支付宝支付");
			payByAlipay();
		}
	}

	/** 支付宝：在子线程里调用支付，回答回到主线程显示 */
	private void payByAlipay() {
		tbBar.loading();
		// The order string is a set of key="value" pairs joined by &, built from the order's
		// number, subject, body and total price.
		final String orderInfo = "partner=\"" + AlipayUtil.PARTNER + "\"&seller_id=\"" + AlipayUtil.SELLER
				+ "\"&out_trade_no=\"" + ordermodel.getOrderNo() + "\"&subject=\"" + ordermodel.getSubject()
				+ "\"&body=\"" + ordermodel.getBody() + "\"&total_fee=\"" + ordermodel.getTotalPrice() + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow finishes, so it has to stay off the
				// main thread.
				final String result = new PayTask(me).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a resultStatus of 9000 counts as success. Any other status, or a
						// missing one (which gives ""), shows the memo value instead.
						String status = value(result, "resultStatus");
						if ("9000".equals(status))
							showResult("支付成功");
						else
							showResult("支付未完成:" + value(result, "memo"));
					}
				});
			}
		}).start();
	}

	/** 微信：把付款请求交给微信，发不出去(未安装微信)就显示未完成 */
	private void payByWeixin() {
		IWXAPI api = WXAPIFactory.createWXAPI(me, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = ordermodel.getOrderNo();
		req.packageValue = "Sign=WXPay";
		// Timestamp in whole seconds since the epoch; for example, 1500000000123 ms becomes
		// "1500000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The text shown on true only says the request was submitted; the payment itself is
		// completed inside WeChat.
		if (api.sendReq(req))
			showResult("已提交微信支付，请在微信中完成付款");
		else
			showResult("支付未完成:未安装微信或版本过低");
	}

	/** 支付宝回答里 key={值} 的值 */
	private String value(String result, String key) {
		// Finds key={ and returns the text up to the next }. For example,
		// resultStatus={9000};memo={} gives "9000" for resultStatus and "" for memo. A missing key
		// gives "".
		int start = result.indexOf(key + "={");
		if (start < 0)
			return "";
		// Skips the key plus the two characters = and {.
		start += key.length() + 2;
		return result.substring(start, result.indexOf("}", start));
	}

	private void showResult(String text) {
		tbBar.finishLoad();
		tv_result.setText(text);
		Alert.ShowInfo(me, text);
	}
}
