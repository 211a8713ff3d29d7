/*
 * Screen for adding a new delivery address or editing an existing one, chosen by the TYPE extra:
 * "ADD" by default, or "CHANGE" with a UserAddressModel. Province, city and region come back from
 * ProvinceActivity through onActivityResult, while name, phone and detail come from the edit
 * fields. Saving validates the fields with IsNull and then posts an add or an update request
 * through GsonRequest. When editing with the default switch on, it also posts a set-default
 * request. One shared listener parses replies by request flag, shows the server message and closes
 * the screen on success.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.quavoro.alizeewine.bean.UserAddressModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class AddressActivity extends RootActivity implements View.OnClickListener {
	AddressActivity me;
	TitleBar tbBar;
	RelativeLayout rl_name = null;
	TextView tv_left = null;
	EditText et_name = null;
	EditText et_phone = null;
	EditText et_adress = null;
	RelativeLayout rl_sex = null;
	RelativeLayout rl_number = null;
	RelativeLayout rl_grade = null;
	RelativeLayout rl_default = null;
	CheckBox switch_normal = null;
	Button btn_logout = null;
	TextView tv_adress;
	String type;
	UserAddressModel model;
	/**
	 * Set to 1 when the default switch is checked and 0 otherwise. It is sent as the IsDefault
	 * parameter and, when editing, decides whether SetDefaultAdress is also called.
	 */
	int IsDefault = 0;
	/**
	 * These hold the values last read from the form or model. The request builders read them, so
	 * IsNull must run first to refresh them.
	 */
	String Mobile, ProvinceCode, Name, CityCode, RegionCode, areadress,
			DetailAddress;
	String add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddress);
		me = this;

		Intent intent = getIntent();
		// Any type other than ADD or CHANGE leaves model null and shows an empty form, and the
		// save action then does nothing.
		type = intent.getExtras().getString("TYPE", "ADD");
		if (!type.equals("ADD")) {
			if (type.equals("CHANGE")) {
				model = (UserAddressModel) intent.getExtras().getSerializable(
						UserAddressModel.getSerialversionuid());
			}
		}

		tbBar = new TitleBar(this);
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.setTitle("添加地址");
		tbBar.tv_msg_right.setText("保存");
		tbBar.tv_msg_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交数据到服务器
				if (type.equals("ADD")) {
					if (IsNull()) {
						addAdress();
					}
				} else {
					if (type.equals("CHANGE")) {
						if (IsNull()) {
							// Update and set-default are queued back to back without waiting, so
							// their replies can arrive in either order.
							updateAdress();
							if (IsDefault == 1)
								SetDefaultAdress(model.getId());
						}
					}
				}

			}
		});
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});

		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		tv_left = (TextView) findViewById(R.id.tv_left);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_adress = (EditText) findViewById(R.id.et_adress);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_number = (RelativeLayout) findViewById(R.id.rl_number);
		rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);
		rl_default = (RelativeLayout) findViewById(R.id.rl_default);
		switch_normal = (CheckBox) findViewById(R.id.switch_normal);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_adress.setOnClickListener(this);

		et_adress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 限制2行
				if (et_adress.getLineCount() > 2) {

					String str = s.toString();
					int cursorStart = et_adress.getSelectionStart();
					int cursorEnd = et_adress.getSelectionEnd();
					// Example: in "abcd" with the cursor after c (position 3), the c is removed,
					// giving "abd". If the cursor is at the end or a range is selected, the last
					// character is cut instead.
					if (cursorStart == cursorEnd && cursorStart < str.length()
							&& cursorStart >= 1) {
						str = str.substring(0, cursorStart - 1)
								+ str.substring(cursorStart);
					} else {
						str = str.substring(0, s.length() - 1);
					}
					et_adress.setText(str);
					et_adress.setSelection(et_adress.getText().length());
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

		switch_normal
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							IsDefault = 1;
						else
							IsDefault = 0;
					}
				});

		initview();
	}

	private void initview() {
		if (type.equals("ADD")) {
			rl_default.setVisibility(View.GONE);
		} else {
			if (type.equals("CHANGE")) {
				rl_default.setVisibility(View.VISIBLE);
				// Null or empty model values become "" so setText shows blank fields.
				Name = model.getName();
				if (MTextUtils.isEmpty(Name))
					Name = "";
				Mobile = model.getMobile();
				if (MTextUtils.isEmpty(Mobile))
					Mobile = "";
				DetailAddress = model.getDetailAddress();
				if (MTextUtils.isEmpty(DetailAddress))
					DetailAddress = "";
				areadress = model.getAreaFullName();
				if (MTextUtils.isEmpty(areadress))
					areadress = "";
				tv_adress.setText(areadress);

				IsDefault = model.getIsDefault();

				et_name.setText(Name);
				et_phone.setText(Mobile);
				et_adress.setText(DetailAddress);

				// Any non-zero value counts as default. If setChecked changes the box state, the
				// change listener sets IsDefault to 1 or 0.
				if (IsDefault == 0) {
					switch_normal.setChecked(false);
				} else {
					switch_normal.setChecked(true);
				}
				// The stored codes are kept, so an update without a new area choice resends them.
				RegionCode = model.getRegionCode();
				CityCode = model.getCityCode();
				ProvinceCode = model.getProvinceCode();

			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tv_adress) {
			Intent intent = new Intent(this, ProvinceActivity.class);
			// Request code 10 is not checked in onActivityResult, which relies on resultCode and
			// the RANK extra instead.
			startActivityForResult(intent, 10);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reply is read, and a result without extras is ignored.
		switch (resultCode) {
		case RESULT_OK:// 相当于Activity的RESULT_OK

			Bundle b = data.getExtras(); // data为B中回传的Intent
			if (b != null) {
				String type = b.getString("RANK");
				String str_type = b.getString("DATA");
				// Only a USER_ADDRESS reply updates the three codes and the shown area text. DATA
				// holds that display text.
				if (type.equals("USER_ADDRESS")) {

					String province_id = b.getString("P");
					String city_id = b.getString("C");
					String zone_id = b.getString("Z");
					this.ProvinceCode = province_id;
					this.CityCode = city_id;
					this.RegionCode = zone_id;
					tv_adress.setText(str_type);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when every field is filled, despite its name. The fields are first read into
	 * the shared values, then checked in the order name, phone, area, detail. Only the first empty
	 * field is reported.
	 */
	private boolean IsNull() {
		boolean isright = true;
		Name = et_name.getText().toString();
		Mobile = et_phone.getText().toString();
		DetailAddress = et_adress.getText().toString();
		areadress = tv_adress.getText().toString();
		if (MTextUtils.isEmpty(Name)) {
			isright = false;
			Alert.ShowInfo(me, "联系人姓名不能为空");
		} else if (MTextUtils.isEmpty(Mobile)) {
			isright = false;
			Alert.ShowInfo(me, "联系人电话不能为空");
		} else if (MTextUtils.isEmpty(areadress)) {
			isright = false;
			Alert.ShowInfo(me, "没有选择省市区");
		} else if (MTextUtils.isEmpty(DetailAddress)) {
			isright = false;
			Alert.ShowInfo(me, "没有填写详细地址");
		}

		return isright;
	}

	/**
	 * 添加地址
	 */
	private void addAdress() {
		// Posts the form values and token, and the reply reaches listener under flag_add_adress.
		String address = "https://www.shop.example/Service/Address/Add";
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_add_adress);
		Request.setUrl(address);
		Request.addParam("Mobile", Mobile).addParam("ProvinceCode", ProvinceCode)
				.addParam("Name", Name)
				.addParam("IsDefault", IsDefault + "")
				.addParam("CityCode", CityCode)
				.addParam("RegionCode", RegionCode)
				.addParam("AreaFullName", areadress)
				.addParam("DetailAddress", DetailAddress)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
	}

	/**
	 * 修改地址
	 */
	private void updateAdress() {
		String address = "https://www.shop.example/Service/Address/Update";
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		// Update requests also use flag_add_adress, so their replies are handled by the first
		// branch of listener.
		Request.setFlag(R.id.flag_add_adress);
		Request.setUrl(address);
		Request.addParam("Mobile", Mobile).addParam("ProvinceCode", ProvinceCode)
				.addParam("Name", Name)
				.addParam("Id", model.getId())
				.addParam("IsDefault", IsDefault + "")
				.addParam("CityCode", CityCode)
				.addParam("RegionCode", RegionCode)
				.addParam("AreaFullName", areadress)
				.addParam("DetailAddress", DetailAddress)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
	}

	/**
	 * 设置默认地址
	 */
	private void SetDefaultAdress(String id) {
		String address = "https://www.shop.example/Service/Address/SetDefault";
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		// This flag matches neither branch in listener, so only finishLoad runs for its reply.
		Request.setFlag(R.id.flag_SetDefault_adress);
		Request.setUrl(address);
		Request.addParam("id", id)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
	}

	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			// If parsing yields null, err_json is shown. An ok reply closes the screen and still
			// shows the server's info text if it has any.
			if (response.getRequestFlag() == R.id.flag_add_adress) {
				NetBean<UserAddressModel, UserAddressModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<UserAddressModel, UserAddressModel>>() {
								}.getType());
				if (responseT != null && responseT.isOk()) {
					me.finish();

				}
				String info = responseT != null ? responseT.getInfo() : getString(R.string.err_json);
				if (MTextUtils.notEmpty(info)) {
					Alert.ShowInfo(me, info);
				}

			}
			if (response.getRequestFlag() == R.id.flag_Update_adress) {
				NetBean<UserAddressModel, UserAddressModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<UserAddressModel, UserAddressModel>>() {
								}.getType());
				if (responseT != null && responseT.isOk()) {

					me.finish();
				}
				String info = responseT != null ? responseT.getInfo() : getString(R.string.err_json);
				if (MTextUtils.notEmpty(info)) {
					Alert.ShowInfo(me, info);
				}
			}
			// Runs for every reply, whatever flag it carries.
			tbBar.finishLoad();
		}

	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Every network or server error shows the same generic message, and nothing is retried
			// here.
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
		}

	};
}
