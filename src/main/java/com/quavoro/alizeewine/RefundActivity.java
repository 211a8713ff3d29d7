/*
 * Lets the user file an after-sale request for the single order passed in through the intent
 * extras, choosing between a 退款 panel and a 退货 panel. onCreate reads the OrderModel, then initview
 * binds the views, shows the 退款 panel by default and fills in the order number and computed total.
 * Tapping a panel header switches the type field and toggles which panel and button are visible.
 * btn_logout runs the checks in IsNull, then posts either an Add or an Update request depending on
 * the order's refund status. Both requests share one response listener, which closes the screen
 * when the server reports success.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class RefundActivity extends RootActivity implements View.OnClickListener {
	RelativeLayout rl_tuikuan;
	RelativeLayout rl_tuihuo;
	LinearLayout ll_tuikuan;
	LinearLayout ll_tuihuo;
	Button btn_tuikuan;
	Button btn_tuihuo;
	Button btn_logout;
	TextView tv_money;
	TextView tv_orderidtuikuan;
	TextView tv_orderidtuihuo;
	EditText et_tuikuanreason;
	EditText et_tuihuoreason;
	
	
	
	/**
	 * Filled by IsNull from the visible panel just before submission; reason is the value both
	 * request methods send.
	 */
	String money;
	String orderid;
	String reason;
	/**
	 * The selected panel. It starts as 退款 to match the panel initview makes visible, and onClick
	 * and IsNull compare against these exact literals.
	 */
	String type="退款";
	String remark;
	
	
	RefundActivity me;
	TitleBar tbBar;
	/**
	 * The order being handled; every request reads its id and total price from it.
	 */
	OrderModel model;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		me=this;
		tbBar=new TitleBar(this);
		// The caller must store the order under the OrderModel.getSerialversionuid() key, as
		// RefundListActivity.action does.
		model=(OrderModel)this.getIntent().getExtras().getSerializable(OrderModel.getSerialversionuid());
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		tbBar.setTitle("申请售后");
		
		initview();
	}
	private void initview(){
		ll_tuikuan=(LinearLayout)findViewById(R.id.ll_tuikuan);
		ll_tuihuo=(LinearLayout)findViewById(R.id.ll_tuihuo);
		
		
		rl_tuikuan=(RelativeLayout)findViewById(R.id.rl_tuikuan);
		rl_tuihuo=(RelativeLayout)findViewById(R.id.rl_tuihuo);
		
		btn_tuihuo=(Button)findViewById(R.id.btn_tuihuo);
		btn_tuikuan=(Button)findViewById(R.id.btn_tuikuan);
		btn_logout=(Button)findViewById(R.id.btn_logout);
		
		tv_orderidtuikuan=(TextView)findViewById(R.id.tv_orderidtuikuan);
		tv_money=(TextView)findViewById(R.id.tv_money);
		tv_orderidtuihuo=(TextView)findViewById(R.id.tv_orderidtuihuo);
		
		et_tuikuanreason=(EditText)findViewById(R.id.et_tuikuanreason);
		et_tuihuoreason=(EditText)findViewById(R.id.et_tuihuoreason);
		
		rl_tuikuan.setOnClickListener(this);
		rl_tuihuo.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		
		// This starting state matches the default type of 退款, so a first submit without a header
		// tap checks the 退款 panel.
		btn_tuikuan.setVisibility(View.VISIBLE);
		btn_tuihuo.setVisibility(View.GONE);
		
		ll_tuikuan.setVisibility(View.VISIBLE);
		ll_tuihuo.setVisibility(View.GONE);
		
		
		// These locals shadow the fields of the same name; only the TextViews are filled here, and
		// IsNull later reads the values back from them.
		String orderid=model.getOrderNo();
		OrderDetailModel moneymodel=MoneyUtil.getTotailMoney(model);
		// The shown amount is the ￥ sign followed by the text of getTruePrice from the total that
		// MoneyUtil.getTotailMoney builds for this order.
		String money="￥"+moneymodel.getTruePrice();
		
		// An order number that MTextUtils.isEmpty reports as empty is replaced by "", so both
		// labels show blank text and IsNull will reject the submit.
		if(MTextUtils.isEmpty(orderid))
			orderid="";
		tv_money.setText(""+money);
		tv_orderidtuihuo.setText(orderid);
		tv_orderidtuikuan.setText(orderid);
	}
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			// Only replies tagged flag_refundorder are parsed; both submit methods set that flag.
			// tbBar.finishLoad runs for every reply.
			if(response.getRequestFlag() == R.id.flag_refundorder){
				NetBean<UserModel, UserModel> responseT=GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<UserModel,UserModel>>(){}.getType());
				// On success the activity finishes. The server's info message is shown whether or
				// not the request succeeded.
				if(responseT.isOk()){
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
			// A network or parse failure shows the generic err_json text and stops the title-bar
			// loading state started by the submit methods.
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
		}
	};
	
	/**
	 * Returns true when submission may go ahead. It first copies the order number and reason from
	 * whichever panel type names into the fields, and money only for 退款. An empty order number is
	 * reported before an empty reason, so at most one alert shows.
	 */
	private boolean IsNull(){
		boolean IsRight=true;
		if(type.equals("退货")){
			reason=et_tuihuoreason.getText().toString();
			orderid=tv_orderidtuihuo.getText().toString();
		}else{
			orderid=tv_orderidtuikuan.getText().toString();
			money=tv_money.getText().toString();
			reason=et_tuikuanreason.getText().toString();
		}
		if(MTextUtils.isEmpty(orderid)){
			IsRight=false;
			Alert.ShowInfo(me, "没有订单号");
		}else if(MTextUtils.isEmpty(reason)){
			IsRight=false;
			Alert.ShowInfo(me, "没有填写原因");
		}
		return IsRight;
	}
	
	@Override
	public void onClick(View v) {
		// Header taps only switch panels; each panel has its own reason EditText, so text typed in
		// one survives a switch.
		if(v==rl_tuihuo){
			type="退货";
			btn_tuikuan.setVisibility(View.GONE);
			btn_tuihuo.setVisibility(View.VISIBLE);
			ll_tuikuan.setVisibility(View.GONE);
			ll_tuihuo.setVisibility(View.VISIBLE);
		}else if(v==rl_tuikuan){
			type="退款";
			btn_tuikuan.setVisibility(View.VISIBLE);
			btn_tuihuo.setVisibility(View.GONE);
			ll_tuikuan.setVisibility(View.VISIBLE);
			ll_tuihuo.setVisibility(View.GONE);
		}else if(v==btn_logout){
			if(IsNull()){
				// a previously rejected refund is resubmitted as an update
				if(model.getRefundStatus().equals("拒绝退款")){
					if(type.equals("退款")){
						// The selected type string is passed through unchanged as the RefundType
						// parameter.
						this.UpdateRefundOrder("退款");
					}else{
						this.UpdateRefundOrder("退货");
					}
				}else{
					if(type.equals("退款")){
						this.RefundOrder("退款");
					}else{
						this.RefundOrder("退货");
					}
				}
				
			}
		}
	}
	
	/**
	 * Posts a new after-sale record. Reason and Description both carry the typed reason, and Price
	 * is model.getTotalPrice() as text, not the amount shown in tv_money.
	 */
	private void RefundOrder(String RefundType){
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_refundorder);
		Request.setUrl("https://www.shop.example/Service/Refund/Add");
		Request.addParam("OrderId", model.getId()+"")
				.addParam("RefundType", RefundType)
				.addParam("Reason", reason)
				.addParam("Price", model.getTotalPrice()+"")
				.addParam("Description", reason)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		// mQueue comes from RootActivity. The title bar shows loading until one of the two
		// listeners calls finishLoad.
		mQueue.add(aGsonRequest);
		tbBar.loading();
	}
	/**
	 * Sends the same parameters and flag as RefundOrder to the Update endpoint, so the shared
	 * listener handles its reply the same way.
	 */
	private void UpdateRefundOrder(String RefundType){
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_refundorder);
		Request.setUrl("https://www.shop.example/Service/Refund/Update");
		Request.addParam("OrderId", model.getId()+"")
				.addParam("RefundType", RefundType)
				.addParam("Reason", reason)
				.addParam("Price", model.getTotalPrice()+"")
				.addParam("Description", reason)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		tbBar.loading();
	}
}
