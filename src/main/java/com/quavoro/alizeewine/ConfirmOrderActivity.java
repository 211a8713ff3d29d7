/*
 * Builds the order confirmation screen for the products passed in the intent extras and computes
 * the goods total, the discount, the freight, the grand total and the item count from their prices
 * and cart quantities. The delivery address starts as the entry that the application's address
 * list marks as default, and the user can pick another one in `AdessManageActivity`, which returns
 * it through `onActivityResult`. Confirming posts the product ids and quantities, both as
 * comma-joined strings, with the address id and a remark. A successful order then sends a request
 * to delete those items from the cart and opens the payment dialog. The `addorder` flag is set
 * when the request is sent and cleared if it fails, so the same order cannot be submitted twice.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.adapter.ConfirmOrderAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.bean.ProductListModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.bean.UserAddressModel;
import com.quavoro.alizeewine.ui.OrderEditListener;
import com.quavoro.alizeewine.ui.PayDialog;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.MViewUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends RootActivity implements
		View.OnClickListener {
	ConfirmOrderActivity me;
	TitleBar tbBar;
	OrderModel ordermodel;
	ImageView img_adress = null;
	TextView tv_name = null;
	TextView tv_phone = null;
	TextView tv_address = null;
	ListView lv_good = null;
	TextView tv_beizhu = null;
	EditText et_input = null;
	TextView tv_money = null;
	TextView tv_preferential = null;
	TextView tv_shipment = null;
	TextView tv_summoney = null;
	TextView tv_sum = null;
	TextView tv_num = null;
	Button btn_confirm = null;
	ProductListModel productListModel = new ProductListModel();
	ConfirmOrderAdapter adapter;
	List<ProductModel> list = new ArrayList<ProductModel>();
	/**
	 * `productIdArr` and `numArr` are filled by `initdata` and line up by position: the n-th
	 * quantity belongs to the n-th id.
	 */
	String  productIdArr = "";
	String numArr = "";
	RelativeLayout rl_adress;
	RelativeLayout rl_noadress;

	UserAddressModel defaultadress;
	List<UserAddressModel> adress  =new ArrayList<UserAddressModel>();
	/**
	 * `huokuang` is the sum of discounted price times quantity, `youhui` is the total saving,
	 * `fare` is the freight, and `sumprice` is `huokuang` plus `fare`.
	 */
	float huokuang;
	float youhui;
	float fare;
	float sumprice;
	/**
	 * `size` is the sum of all cart quantities, not the number of distinct products.
	 */
	int size;
	String name,phone,areadress,Detail;

	/**
	 * Set as soon as an order is sent and kept after it succeeds; it is cleared only when the
	 * submission fails.
	 */
	boolean addorder = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmorder);
		me = this;
		productListModel  = (ProductListModel) getIntent().getExtras().getSerializable(ProductListModel.getSerialversionuid());
		list = productListModel.getProductModel();

		tbBar = new TitleBar(this);
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		tbBar.setTitle("确认订单");

		initview();



		adapter = new ConfirmOrderAdapter(this, R.layout.adapter_confrimorder, list);
		lv_good.setAdapter(adapter);



	}
	private void initview() {
		img_adress = (ImageView) findViewById(R.id.img_adress);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		lv_good = (ListView) findViewById(R.id.lv_good);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		et_input = (EditText) findViewById(R.id.et_input);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_preferential = (TextView) findViewById(R.id.tv_preferential);
		tv_shipment = (TextView) findViewById(R.id.tv_shipment);
		tv_summoney = (TextView) findViewById(R.id.tv_summoney);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_num = (TextView) findViewById(R.id.tv_num);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		rl_adress = (RelativeLayout) findViewById(R.id.rl_adress);
		rl_noadress = (RelativeLayout) findViewById(R.id.rl_noadress);
		btn_confirm.setOnClickListener(this);
		rl_adress.setOnClickListener(this);
		rl_noadress.setOnClickListener(this);
		et_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Once the remark goes past 4 lines, one character is taken out: the one just
				// before the cursor when there is no selection and the cursor is inside the text,
				// and otherwise the last character. The cursor is then moved to the end.
				if (et_input.getLineCount() > 4) {
					String str = s.toString();
					int cursorStart = et_input.getSelectionStart();
					int cursorEnd = et_input.getSelectionEnd();
					if (cursorStart == cursorEnd && cursorStart < str.length()
							&& cursorStart >= 1) {
						str = str.substring(0, cursorStart - 1)
								+ str.substring(cursorStart);
					} else {
						str = str.substring(0, s.length() - 1);
					}
					et_input.setText(str);
					et_input.setSelection(et_input.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		initdata();
	}

	private void initdata() {
		int num = 0;
		if (list!=null) {
			num = list.size();
		}
		// `fare` is always 0 here, so the grand total equals the goods total.
		fare = 0;
		for (int i = 0; i < num; i++) {
			ProductModel model = list.get(i);
			if (model!=null) {
				String DiscountPrice = MoneyUtil.getDiscountPrice(model);
				String OriginalPrice = MoneyUtil.getOriginalPrice(model);
				// For an original price of 100, a discounted price of 80 and a quantity of 2, the
				// saving is 40, the goods total grows by 160 and `size` grows by 2. A negative
				// difference counts as 0.
				float yh = Float.parseFloat(OriginalPrice)-Float.parseFloat(DiscountPrice);
				yh = yh * model.getCartNum();
				if (yh<0) {
					yh = 0;
				}
				huokuang +=  Float.parseFloat(DiscountPrice) * model.getCartNum();
				size += model.getCartNum();
				youhui +=yh;
				productIdArr += model.getId()+",";
				numArr += model.getCartNum()+",";
			}
		}
		sumprice = huokuang+fare;
		// This drops the trailing comma, so ids 5 and 7 become "5,7".
		if (productIdArr.length()>0) {
			productIdArr  = productIdArr.substring(0, productIdArr.length()-1);
		}
		if (numArr.length()>0) {
			numArr = numArr.substring(0, numArr.length()-1);
		}
		initadress();
		tv_preferential.setText("￥"+youhui);
		tv_shipment.setText("￥"+fare);
		tv_summoney.setText("￥"+huokuang);
		tv_sum.setText("合计:￥"+sumprice);
		tv_num.setText("数量:"+size);
		tv_money.setText("￥"+sumprice);
	}
	private void initadress() {
		boolean isall = false;
		adress = MApplication.getAdresslist();
		if (adress!=null) {
			// If more than one entry is marked as default, the last one found is used.
			for (UserAddressModel obj : adress) {
				if (obj.getIsDefault()==1) {
					defaultadress = obj;
					isall = true;
				}
			}
		}

		if (defaultadress!=null) {
			 name = defaultadress.getName();
			 phone = defaultadress.getMobile();
			areadress = defaultadress.getAreaFullName();
			 Detail = defaultadress.getDetailAddress();
			// A missing name, phone or detail address shows as blank text, and the "no address"
			// panel is shown instead of the address panel.
			if (MTextUtils.isEmpty(name)) {
				isall = false;
				name = "";
			}
			if (MTextUtils.isEmpty(phone)) {
				isall = false;
				phone ="";
			}
			if (MTextUtils.isEmpty(Detail)) {
				isall = false;
				Detail ="";
			}
			tv_address.setText(areadress+Detail);
			tv_name.setText(name);
			tv_phone.setText(phone);
		}else{
			isall = false;
		}
		if (isall) {
			rl_noadress.setVisibility(View.GONE);
			rl_adress.setVisibility(View.VISIBLE);
		}else{
			rl_noadress.setVisibility(View.VISIBLE);
			rl_adress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code only, so any child activity that returns `RESULT_OK`
		// with extras replaces the chosen address. Unlike `initadress`, this shows only the detail
		// address, without the area name, and it always shows the address panel.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b = data.getExtras();
			if (b!=null) {
				defaultadress = (UserAddressModel) b.getSerializable(UserAddressModel.getSerialversionuid());
				 name = defaultadress.getName();
				 phone = defaultadress.getMobile();
				 Detail = defaultadress.getDetailAddress();
				if (MTextUtils.isEmpty(name)) {
					name ="";
				}
				if (MTextUtils.isEmpty(phone)) {
					phone="";
				}
				if (MTextUtils.isEmpty(Detail)) {
					Detail="";
				}
				tv_address.setText(Detail);
				tv_phone.setText(phone);
				tv_name.setText(name);
				rl_noadress.setVisibility(View.GONE);
				rl_adress.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private void showPayDialog(OrderModel model, float money) {
		PayDialog dialog = new PayDialog(me, model, money);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog); // 添加动画
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is set after `show()` so that the dialog's window attributes exist; it
		// stretches the dialog across the full screen width.
		lp.width = MViewUtils.GetScreenWidth(context);
		dialog.getWindow().setAttributes(lp);
		dialog.setOrdereditlistener(new OrderEditListener() {
			@Override
			public void action(String type, OrderModel model, int index) {
				// Any action reported by the payment dialog closes this screen.
				me.finish();
			}
		});
	}

	private boolean IsNull(){
		// Checks the name, then the phone, then the detail address, and alerts about only the
		// first one that is missing.
		boolean isright = true;
		if (MTextUtils.isEmpty(name)) {
			isright = false;
			Alert.ShowInfo(me, "您没有填写联系人姓名");
		}else if (MTextUtils.isEmpty(phone)) {
			isright = false;
			Alert.ShowInfo(me, "您没有填写联系人电话");
		}else if (MTextUtils.isEmpty(Detail)) {
			isright = false;
			Alert.ShowInfo(me, "您没有填写联系人地址");
		}
		return  isright;
	}
	@Override
	public void onClick(View v) {
		if (rl_adress==v) {
			Intent intent = new Intent(this, AdessManageActivity.class);
			intent.putExtra("TYPE", "SELECT");
			startActivityForResult(intent, 10);
		}else if (v==btn_confirm) {
			// On the first valid tap, the order is sent and `addorder` is set before any reply
			// arrives, so a second tap while the request is in flight, or after it succeeds, only
			// shows the "already added" message.
			if (IsNull() &&!addorder) {
				submitOrder(productIdArr, numArr, defaultadress.getId(), et_input.getText().toString());
				tbBar.loading();
				addorder = true;
			}else if (addorder) {
				Alert.ShowInfo(me, "该订单已添加，请到订单管理付款");
			}
		}else if (v == rl_noadress) {
			Intent intent = new Intent(this, AdessManageActivity.class);
			intent.putExtra("TYPE", "SELECT");
			startActivityForResult(intent, 10);
		}
	}



	private void submitOrder(String productId, String num, String id,
			String remark) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_orderadd);
		Request.setUrl("https://www.wineshop.example/Service/Order/Add");
		Request.addParam("productIdArr", productId).addParam("numArr", num)
				.addParam("addressId", id).addParam("remark", remark)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
	}

	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", ""+ress);
			// Both flags are checked with separate `if` statements, and `finishLoad` runs after
			// every response, including the cart delete response.
			if (response.getRequestFlag() == R.id.flag_orderadd) {
				NetBean<OrderModel, OrderModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<OrderModel, OrderModel>>() {
								}.getType());
				if (responseT.isOk()) {
					ordermodel = responseT.getData();
					// The cart delete is sent with the same comma-joined ids that were ordered,
					// and the payment dialog gets the total computed on this screen rather than an
					// amount from the response.
					deleteCar(productIdArr);
					showPayDialog(ordermodel,sumprice);
					addorder = true;
				}else {
					addorder = false;
					String info = responseT.getInfo();
					if (MTextUtils.notEmpty(info)) {
						Alert.ShowInfo(me, responseT.getInfo());
					}
				}


			}
			if (response.getRequestFlag() == R.id.flag_deletecar) {
				NetBean<ProductModel, ProductModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<ProductModel, ProductModel>>() {
								}.getType());
				if (responseT.isOk()) {
					// On a successful delete, the application's stored cart is replaced with the
					// item list the server returns.
					MApplication.setCardata(responseT.getDatas());
				}
			}
			tbBar.finishLoad();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
			// Only a failed order request clears `addorder` so the user can retry; a failed cart
			// delete leaves it set.
			if (error.getRequestFlag() == R.id.flag_orderadd) {
				addorder = false;
			}
		}
	};

	private void deleteCar(String productId) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_deletecar);
		Request.setUrl("https://www.wineshop.example/Service/Cart/Delete");
		Request.addParam("productId", productId).addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		// Besides queuing the delete request, this also calls `start()` on the request queue.
		mQueue.start();
	}
}
