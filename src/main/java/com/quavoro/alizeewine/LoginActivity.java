/*
 * Signs the user in with a phone number and password. The login button checks both fields and
 * posts them to a login endpoint, while the other two controls open the password-reset and
 * registration screens. On a successful reply, the parsed user model, the typed phone and
 * password, and the user's token are stored through static MApplication setters, and then the
 * screen closes. The title bar shows loading from the request until either listener ends it.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class LoginActivity extends RootActivity implements View.OnClickListener {
	EditText et_phone = null;
	EditText et_password = null;
	Button btn_login = null;
	TextView tv_frogetpass = null;
	Button btn_reg = null;
	LoginActivity me = null;
	TitleBar tbBar = null;
	/**
	 * Filled by getText and read again in the success listener, which stores these same values.
	 */
	String phone;
	String pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		tbBar = new TitleBar(this);
		me = this;

		tbBar.setTitle("登录");
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_frogetpass = (TextView) findViewById(R.id.tv_frogetpass);
		btn_reg = (Button) findViewById(R.id.btn_reg);

		btn_login.setOnClickListener(this);
		tv_frogetpass.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_login) {
			if (IsNull()) {
				// Password comes first and phone second, matching LogIn's parameter order.
				LogIn(pass, phone);
			}
		} else if (v == tv_frogetpass) {
			Intent intent = new Intent(this, FrogetPassActivity.class);
			startActivity(intent);
		} else if (v == btn_reg) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
	}

	private boolean IsNull() {
		boolean isright = true;
		// Reads fresh field values before checking; the checks stop at the first empty field.
		getText();
		if (MTextUtils.isEmpty(phone)) {
			Alert.ShowInfo(context, "请输入手机号");
			isright = false;
		} else if (MTextUtils.isEmpty(pass)) {
			Alert.ShowInfo(me, "请输入密码");
			isright = false;
		}
		return isright;
	}

	private void getText() {
		phone = et_phone.getText().toString();
		pass = et_password.getText().toString();
	}

	/**
	 * Lets the anonymous listener close the activity, since inside the listener "this" names the
	 * listener.
	 */
	private void mfinish() {
		this.finish();
	}

	private void LogIn(final String Password, final String Mobile) {
		VWRequest testRequest = new VWRequest();
		testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
		testRequest.setFlag(R.id.flag_login);
		testRequest.setUrl("https://www.shop.example/Service/User/Login");
		// The phone number is sent under the LoginName key.
		testRequest.addParam("LoginName", Mobile)
				.addParam("Password", Password);

		testRequest.setVListener(listener);

		GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
		mQueue.add(aGsonRequest);
		tbBar.loading();
	}

	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			// the login response carries the user token, so its body is not logged
			Out.d("response", "flag " + response.getRequestFlag());
			// 登录
			if (response.getRequestFlag() == R.id.flag_login) {
				NetBean<UserModel, UserModel> responseT = GsonUtils.parseJson(
						response.getJsonString(),
						new TypeToken<NetBean<UserModel, UserModel>>() {
						}.getType());
				if (responseT != null && responseT.isOk()) {
					UserModel userModel = responseT.getData();
					// All four values are stored before mfinish closes the screen.
					MApplication.setUsermodel(userModel);
					MApplication.setMobile(phone);
					MApplication.setPass(pass);

					MApplication.setToken(userModel.getToken());
					mfinish();
				}
				// Shown after a success too, so the server's info text appears as the screen
				// closes; a failed parse shows err_json.
				Alert.ShowInfo(me, responseT != null ? responseT.getInfo() : getString(R.string.err_json));
			}
			tbBar.finishLoad();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Any network or server error shows the err_json text, the same message used for an
			// unparseable reply.
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
		}
	};
}
