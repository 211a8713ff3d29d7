/*
 * Shows shipment tracking for one order passed in the launching Intent. The order's tracking
 * number and carrier are shown at once, with fallback text when either is missing. Then the order
 * id and the stored token are posted to a tracking endpoint. The reply's tracking entries are
 * reversed and bound to the list view through LogisticsAdapter, and the loading state started in
 * initdata is cleared by whichever listener runs.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.adapter.LogisticsAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.KuaidiItemModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogisticsActivity extends RootActivity {
	/**
	 * Static, unlike the other screens' me fields; it is set in onCreate and used by the listeners
	 * as the Context.
	 */
	private static LogisticsActivity me = null;
	OrderModel ordermodel = null;
	TitleBar tb = null;
	TextView tv_num = null;
	TextView tv_name = null;
	ListView list_his = null;
	/**
	 * Replaced by the server's list on each successful reply rather than added to.
	 */
	List<KuaidiItemModel> list = new ArrayList<KuaidiItemModel>();
	LogisticsAdapter adapter = null;
	String orderId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);

		me = this;

		tb = new TitleBar(me);
		tb.setTitle("物流跟踪");

		tb.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tb.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				me.finish();
			}
		});

		// The extra's key is the value OrderModel.getSerialversionuid() returns, so the launching
		// screen has to store the order under that same key.
		this.ordermodel = (OrderModel) getIntent().getExtras().getSerializable(
				OrderModel.getSerialversionuid());

		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_name = (TextView) findViewById(R.id.tv_name);
		list_his = (ListView) findViewById(R.id.list_his);

		// Called only after the views are looked up, because initdata writes to them.
		initdata();
	}

	// ---------------------------------物流详情-----------------------------//

	/**
	 * 根据ordermodel装载物流情况
	 */
	private void initdata() {
		if (ordermodel == null) {
			// An empty model keeps the getters below usable when no order arrived, so the screen
			// falls back to its default texts.
			ordermodel = new OrderModel();
		}
		String LogisticsNo = ordermodel.getLogisticsNo();
		String LogisticsCompany = ordermodel.getLogisticsCompany();
		// Appending "" turns the status into a String for the equals check below.
		String status = ordermodel.getStatus() + "";
		if (MTextUtils.isEmpty(LogisticsNo)) {
			LogisticsNo = "无";
		}
		if (status.equals("待发货")) {
			// An order still awaiting shipment gets the no-information text even if a carrier is
			// stored.
			LogisticsCompany = "没有获取到相关物流信息";
		} else if (MTextUtils.isEmpty(LogisticsCompany)) {
			LogisticsCompany = "没有获取到相关物流信息";
		}

		tv_num.setText(LogisticsNo);
		tv_name.setText(LogisticsCompany);
		tb.loading();
		orderId = ordermodel.getId();
		getKuaiDi(orderId);
	}

	/**
	 * 获取物流详情
	 * 
	 * @param orderId
	 */
	private void getKuaiDi(String orderId) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		// Flag 0 is the only flag this screen uses, and the listener matches on it.
		Request.setFlag(0);
		Request.setUrl("https://www.shop.example/Service/Order/Kuaidi");
		// The token is the one MApplication holds, which LoginActivity sets on a successful login.
		Request.addParam("orderId", orderId).addParam("token",
				MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		mQueue.start();
	}

	// Response的监听器
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			if (response.getRequestFlag() == 0) {
				NetBean<KuaidiItemModel, KuaidiItemModel> responseT = GsonUtils
						.parseJson(response.getJsonString(),
								new TypeToken<NetBean<KuaidiItemModel, KuaidiItemModel>>() {
								}.getType());
				if (responseT.isOk()) {
					list = responseT.getDatas();
					if (list != null) {
						// Reverses the server's order in place; for example, entries A, B, C are
						// listed as C, B, A.
						Collections.reverse(list);
					}
					// A new adapter is built for each reply instead of refreshing an existing one.
					adapter = new LogisticsAdapter(me, list);
					list_his.setAdapter(adapter);
				} else {
					String info = responseT.getInfo();
					// A failure without info text shows nothing and only ends the loading state.
					if (MTextUtils.notEmpty(info)) {
						Alert.ShowInfo(me, responseT.getInfo());
					}
				}
			}
			tb.finishLoad();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Any request failure shows the err_json message and clears the loading state started
			// in initdata.
			Alert.ShowInfo(me, R.string.err_json);
			tb.finishLoad();
		}
	};
}
