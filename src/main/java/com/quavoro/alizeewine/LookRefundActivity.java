/*
 * Shows the refund details of an order passed in the Intent and lets the user post a refund (退款)
 * or return (退货) request. onCreate reads the OrderModel from the extras, then initview fills the
 * views from it. The two tabs switch the shared `type` field and which section is visible. A click
 * on btn_logout runs IsNull and then RefundOrder, which posts through the Volley queue. The title
 * bar's loading indicator starts in RefundOrder and is stopped by either the success or the error
 * listener.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.base.UserType;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.MyTimeUtils;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.List;

// 查看退款界面
public class LookRefundActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Holds this activity so the anonymous listeners and Alert calls can reach it.
	 */
	LookRefundActivity me;
	Button btn_tuikuan, btn_tuihuo, btn_logout;
	LinearLayout ll_tuikuan, ll_tuihuo;
	RelativeLayout rl_tuikuan, rl_tuihuo;
	TextView tv_orderidtuikuan, tv_orderidtuihuo, tv_money,
			et_tuihuoreason, et_tuikuanreason, tv_tuikuanstatus,
			tv_tuikuantime, tv_tuikuanjujuereason;
	/**
	 * Decides which section IsNull reads and which RefundType is sent; it starts as 退款 to match
	 * the section initview shows by default.
	 */
	String type = "退款";

	/**
	 * Filled by IsNull. initview declares locals with the same names, so its values never reach
	 * these fields.
	 */
	String reason;
	String orderid;
	String money;
	String remark;

	OrderModel model;

	TitleBar tbBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookrefund);
		me = this;
		tbBar = new TitleBar(this);
		// The Intent must carry extras, with the order stored under the key from
		// getSerialversionuid(); if getExtras() returns null this line throws a
		// NullPointerException.
		model = (OrderModel) getIntent().getExtras().getSerializable(
				OrderModel.getSerialversionuid());
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		tbBar.setTitle("退款详情");

		// Must run after model is assigned, because initview reads every displayed value from it.
		initview();
	}

	// 初始化ui
	private void initview() {
		ll_tuikuan = (LinearLayout) findViewById(R.id.ll_tuikuan);
		ll_tuihuo = (LinearLayout) findViewById(R.id.ll_tuihuo);

		rl_tuikuan = (RelativeLayout) findViewById(R.id.rl_tuikuan);
		rl_tuihuo = (RelativeLayout) findViewById(R.id.rl_tuihuo);
		btn_tuihuo = (Button) findViewById(R.id.btn_tuihuo);
		btn_tuikuan = (Button) findViewById(R.id.btn_tuikuan);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		tv_orderidtuikuan = (TextView) findViewById(R.id.tv_orderidtuikuan);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_orderidtuihuo = (TextView) findViewById(R.id.tv_orderidtuihuo);

		et_tuikuanreason = (TextView) findViewById(R.id.et_tuikuanreason);
		et_tuihuoreason = (TextView) findViewById(R.id.et_tuihuoreason);

		tv_tuikuanstatus = (TextView) findViewById(R.id.tv_tuikuanstatus);
		tv_tuikuantime = (TextView) findViewById(R.id.tv_tuikuantime);
		tv_tuikuanjujuereason = (TextView) findViewById(R.id.tv_tuikuanjujuereason);

		rl_tuikuan.setOnClickListener(this);
		rl_tuihuo.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		// 默认退款
		btn_tuikuan.setVisibility(View.VISIBLE);
		btn_tuihuo.setVisibility(View.GONE);
		ll_tuikuan.setVisibility(View.VISIBLE);
		ll_tuihuo.setVisibility(View.GONE);

		// 设置数据
		String orderid = model.getOrderNo();
		String money = model.getTotalPrice();
		String time = model.getRefundTime();
		String reason = model.getRefundReason();
		String status = model.getRefundStatus();
		String systemreson = model.getRefuseRefundReason();
		// Empty values are replaced so setText always gets text; for example, a missing price
		// shows as ￥0.0 and a missing time as 无.
		if (MTextUtils.isEmpty(orderid))
			orderid = "";

		if (MTextUtils.isEmpty(money))
			money = "0.0";

		if (MTextUtils.isEmpty(time))
			time = "无";
		else
			time = MyTimeUtils.getTime(time);

		if (MTextUtils.isEmpty(reason))
			reason = "无";

		// An empty default instead of null keeps the equals call below from throwing.
		if (MTextUtils.isEmpty(status))
			status = "";
		
		if (MTextUtils.isEmpty(systemreson))
			systemreson = "无";

		tv_money.setText("￥" + money);
		tv_orderidtuihuo.setText(orderid);
		tv_orderidtuikuan.setText(orderid);
		tv_tuikuanstatus.setText(status);
		tv_tuikuantime.setText(time);
		tv_tuikuanjujuereason.setText(systemreson);
		et_tuikuanreason.setText(reason);
		// Only a refused refund (拒绝退款) relabels the button to resubmit and leaves the reason
		// focusable; any other status makes the reason read-only.
		if(status.equals("拒绝退款")){
			btn_logout.setText("重新提交申请");
		}else{
			et_tuikuanreason.setFocusable(false);
		}		
		// The button is made invisible whatever the status, and while invisible it receives no
		// clicks.
		btn_logout.setVisibility(View.INVISIBLE);
	}

	// 计算订单应付总价
	private float initdata(OrderModel ordermodel) {
		// Returns huokuang plus fare, and fare stays 0, so the result is the sum of price times
		// quantity per line. The price depends on user type: OriginalPrice for GENERAL,
		// DiscountPrice for GROUPBUY, AgentPrice for AGENTS. For example, a GROUPBUY line with
		// DiscountPrice 80 and quantity 2 adds 160.
		float sumprice = 0;
		float youhui = 0;
		float huokuang = 0;
		float yuankuang = 0;
		int size = 0;
		List<OrderDetailModel> list = ordermodel.getOrderDetailList();
		int num = 0;
		// A null list gives no iterations and a result of 0.
		if (list != null)
			num = list.size();
		float fare = 0;
		for (int i = 0; i < num; i++) {
			OrderDetailModel model = null;
			model = list.get(i);
			// Null entries are skipped and add nothing.
			if (model != null) {
				float yh = 0;
				String usertype = MApplication.getUsertype();
				String DiscountPrice = model.getDiscountPrice();
				String OriginalPrice = model.getOriginalPrice();
				String AgentPrice = model.getAgentPrice();

				// Empty price strings count as 0.0; a non-numeric one makes Float.parseFloat throw
				// NumberFormatException.
				if (MTextUtils.isEmpty(OriginalPrice))
					OriginalPrice = "0.0";
				if (MTextUtils.isEmpty(DiscountPrice))
					DiscountPrice = "0.0";
				if (MTextUtils.isEmpty(AgentPrice))
					AgentPrice = "0.0";
				if (usertype.equals(UserType.GENERAL)) {
					huokuang += Float.parseFloat(OriginalPrice) * model.getNum();

					size += model.getNum();
					yh = Float.parseFloat(OriginalPrice)
							- Float.parseFloat(OriginalPrice);
					yh = yh * model.getNum();
					// Clamped so a price above the original adds no negative discount.
					if (yh < 0)
						yh = 0;
				} else if (usertype.equals(UserType.GROUPBUY)) {
					huokuang += Float.parseFloat(DiscountPrice)
							* model.getNum();

					size += model.getNum();
					// For example, with OriginalPrice 100, DiscountPrice 80 and quantity 2, this
					// gives (100 - 80) * 2 = 40.
					yh = Float.parseFloat(OriginalPrice)
							- Float.parseFloat(DiscountPrice);
					yh = yh * model.getNum();
					if (yh < 0)
						yh = 0;
				} else if (usertype.equals(UserType.AGENTS)) {
					huokuang += Float.parseFloat(AgentPrice) * model.getNum();

					size += model.getNum();
					yh = Float.parseFloat(OriginalPrice)
							- Float.parseFloat(AgentPrice);
					yh = yh * model.getNum();
					if (yh < 0)
						yh = 0;
				}
				yuankuang += Float.parseFloat(OriginalPrice) * model.getNum();
				youhui += yh;

				sumprice = huokuang + fare;
			}

		}
		return sumprice;

	}

	// 判断数据
	private boolean IsNull() {
		// This returns true when the data is usable, despite the method's name. It copies the
		// visible section's values into the fields; of these, RefundOrder sends only reason.
		boolean isright = true;
		// The return branch leaves money untouched.
		if (type.equals("退货")) {
			reason = et_tuihuoreason.getText().toString();
			orderid = tv_orderidtuihuo.getText().toString();
		} else {
			orderid = tv_orderidtuikuan.getText().toString();
			money = tv_money.getText().toString();
			reason = et_tuikuanreason.getText().toString();
		}

		// The order id is checked first, so only one alert appears; if both values are empty, only
		// 没有订单号 is shown.
		if (MTextUtils.isEmpty(orderid)) {
			isright = false;
			Alert.ShowInfo(me, "没有订单号");
		} else if (MTextUtils.isEmpty(reason)) {
			isright = false;
			Alert.ShowInfo(me, "没有填写原因");
		}
		return isright;
	}

	@Override
	public void onClick(View v) {
		// Tab clicks only change type and visibility; they send nothing.
		if (v == rl_tuihuo) {
			type = "退货";
			btn_tuikuan.setVisibility(View.GONE);
			btn_tuihuo.setVisibility(View.VISIBLE);
			ll_tuikuan.setVisibility(View.GONE);
			ll_tuihuo.setVisibility(View.VISIBLE);
		} else if (v == rl_tuikuan) {
			type = "退款";
			btn_tuikuan.setVisibility(View.VISIBLE);
			btn_tuihuo.setVisibility(View.GONE);
			ll_tuikuan.setVisibility(View.VISIBLE);
			ll_tuihuo.setVisibility(View.GONE);
		} else if (v == btn_logout) {
			// IsNull has already shown the alert explaining the failure.
			if (IsNull() == false) {
				return;
			}
			if (type.equals("退款")) {
				RefundOrder("退款");
			} else {
				RefundOrder("退货");
			}
		}

	}

	//退款提交
	private void RefundOrder(String RefundType) {

		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		// The flag is compared in the listener to recognize this request's response.
		Request.setFlag(R.id.flag_refundorder);
		Request.setUrl("https://www.winestore.example/Service/Refund/Add");
		// The price comes from the model's total price, not from the displayed money field; the
		// reason comes from IsNull.
		Request.addParam("OrderId", model.getId() + "")
				.addParam("RefundType", RefundType)
				.addParam("Reason", reason)
				.addParam("Price", model.getTotalPrice() + "")
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		// Both listeners call finishLoad, so the indicator stops on success or failure.
		tbBar.loading();
	}

	// 数据返回
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {

			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			// Responses with other flags skip parsing but still stop the loading indicator.
			if (response.getRequestFlag() == R.id.flag_refundorder) {
				NetBean<UserModel, UserModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<UserModel, UserModel>>() {
								}.getType());
				// On success the activity finishes; the server's info message is shown either way.
				if (responseT.isOk()) {
					me.finish();
				}
				Alert.ShowInfo(me, responseT.getInfo());
			}
			tbBar.finishLoad();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Every failure reaching this listener shows the same err_json message.
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
		}
	};

}
