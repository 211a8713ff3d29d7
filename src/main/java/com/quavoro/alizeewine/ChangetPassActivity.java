/*
 * Changes the user's password. The confirm button reads three fields and validates the new
 * password locally, and only then posts the old and new passwords with the session token. The
 * reply is parsed through BeanUtils and its info message is always shown. The screen closes only
 * when that message equals a fixed success text. changePass starts the loading state after queuing
 * the request, and whichever listener fires ends it.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.BeanUtils;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class ChangetPassActivity extends RootActivity implements
		View.OnClickListener {

	ChangetPassActivity me;
	TitleBar tbBar;
	EditText et_oldpass = null;
	EditText et_newpass = null;
	EditText et_confirmpass = null;
	Button btn_confirm = null;

	/**
	 * Filled from the fields by getInput each time the button is pressed.
	 */
	String oldpass;
	String newpass;
	String confirmpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepass);
		me = this;
		tbBar = new TitleBar(this);
		tbBar.setTitle("修改密码");
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		et_oldpass = (EditText) findViewById(R.id.et_oldpass);
		et_newpass = (EditText) findViewById(R.id.et_newpass);
		et_confirmpass = (EditText) findViewById(R.id.et_confirmpass);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_confirm) {

			// IsNull returns true only when the input passes every check, and only then is the
			// request sent.
			if (IsNull()) {
				changePass(oldpass, newpass);
			}
		}
	}

	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			NetBean<UserModel, UserModel> responseT = new BeanUtils(me, ress, new TypeToken<NetBean<UserModel, UserModel>>() {
			}.getType()).getNetBean();
			// A null bean falls back to the generic error string, which does not equal the success
			// text, so the screen stays open.
			String info = responseT != null ? responseT.getInfo() : getString(R.string.err_json);
			Alert.ShowInfo(me, info);
		// Success is judged only by an exact match on the message text; any other message, even a
		// non-empty one, leaves the screen open.
		if("修改成功".equals(info)){
			me.finish();
		}
			tbBar.finishLoad();
		};
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
		}
	};

	private void getInput() {
		oldpass = et_oldpass.getText().toString();
		newpass = et_newpass.getText().toString();
		confirmpass = et_confirmpass.getText().toString();
	}

	/**
	 * 判断是否是密码格式是否正确
	 */
	private boolean IsNull() {
		// Checks stop at the first failure and show one message. For example, a 5-character new
		// password fails the length check, while a 16-character one passes it and must then equal
		// the confirmation. The old password is not checked.
		getInput();
		boolean isRight = true;
		if (MTextUtils.isEmpty(newpass)) {
			Alert.ShowInfo(me, "请输入密码");
			isRight = false;
		} else if ((newpass.length() < 6) || (newpass.length()) > 16) {
			isRight = false;
			Alert.ShowInfo(me, "请输入6--16位密码");

		} else {
			if (MTextUtils.isEmpty(confirmpass)) {
				Alert.ShowInfo(me, "请再次输入密码");
				isRight = false;
			} else {
				if (!newpass.equals(confirmpass)) {
					isRight = false;
					Alert.ShowInfo(me, "密码两次输入不一致");
				}
			}
		}
		return isRight;
	}

	/**
	 * No request flag is set, and the listener does not read one.
	 */
	private void changePass(String oldpass, String newpass) {
		VWRequest testRequest = new VWRequest();
		testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
		testRequest.setUrl("https://www.shop.example/Service/User/UpdatePassword");
		testRequest.addParam("oldPassword", oldpass)
				.addParam("newPassword", newpass)
				.addParam("token", MApplication.getToken());
		testRequest.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
		mQueue.add(aGsonRequest);
		tbBar.loading();
	}

}
