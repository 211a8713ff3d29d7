/*
 * Lets a user reset a password by phone. The get-code button checks the number and posts it with a
 * device identifier to a send-SMS endpoint. The finish button checks every field and posts the
 * number, new password, device identifier and code to a find-password endpoint. Both requests
 * share one success listener and one error listener, which tell the replies apart by the flag set
 * on each request. A successful code request starts a 60-second countdown on the get-code button,
 * and a successful reset closes the screen.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.CommUtils;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class FrogetPassActivity extends RootActivity implements
		View.OnClickListener {
	EditText et_get_phone = null;
	EditText et_code = null;
	Button btn_getcode = null;
	EditText et_pass = null;
	EditText et_surepass = null;
	Button btn_finish = null;
	String phone = null;
	String imme = null;
	String newpass = null;
	String confirmpass = null;
	String identify = null;
	/**
	 * Holds the activity so the anonymous listeners below can use it as the Context and call
	 * finish() on it.
	 */
	FrogetPassActivity me = null;
	TitleBar tbBar = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_forgetpass);
		me = this;
		tbBar = new TitleBar(this);

		tbBar.setTitle("忘记密码");

		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				me.finish();
			}
		});

		et_get_phone = (EditText) findViewById(R.id.et_get_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_surepass = (EditText) findViewById(R.id.et_surepass);
		btn_finish = (Button) findViewById(R.id.btn_finish);

		btn_getcode.setOnClickListener(this);
		btn_finish.setOnClickListener(this);

		// Read once here and sent with both requests; getPhone refuses to ask for a code while it
		// is empty.
		imme = CommUtils.getDeviceNum();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_getcode) {
			if (getPhone()) {
				// Disabled before sending so repeated taps cannot queue several SMS requests; the
				// response and error listeners turn it back on.
				btn_getcode.setEnabled(false);
				getVerifyCode(phone, imme);
			}
		} else if (v == btn_finish) {
			if (IsNull()) {
				// confirmpass is sent as the password; IsNull has already required it to equal
				// newpass.
				getPass(phone, confirmpass, imme, identify);
			}
		}
	}

	private boolean getPhone() {
		boolean isRight = true;
		// Only the phone field is read here, so asking for a code does not depend on the other
		// fields being filled.
		phone = et_get_phone.getText().toString();
		if (MTextUtils.isEmpty(phone)) {
			Alert.ShowInfo(me, "请输入手机号");
			isRight = false;
		} else if (MTextUtils.isEmpty(imme)) {
			Alert.ShowInfo(me, "手机没有IMME号");
			isRight = false;
		}
		return isRight;
	}

	private void getInput() {
		phone = et_get_phone.getText().toString();
		identify = et_code.getText().toString();
		newpass = et_pass.getText().toString();
		confirmpass = et_surepass.getText().toString();
	}

	private boolean IsNull() {
		// Re-reads every field, so the number sent with the reset is the field's current text, not
		// necessarily the number the code was sent to; the checks stop at the first failure and
		// show one prompt.
		getInput();
		boolean isRight = true;
		if (MTextUtils.isEmpty(phone)) {
			Alert.ShowInfo(me, "请输入手机号");
			isRight = false;
		} else if (MTextUtils.isEmpty(identify)) {
			Alert.ShowInfo(me, "请输入验证码");
			isRight = false;

		} else if (MTextUtils.isEmpty(newpass)) {
			Alert.ShowInfo(me, "请输入密码");
			isRight = false;

		} else if (newpass.length() < 6 || newpass.length() > 16) {
			// Both bounds are inclusive: a 5-character password is rejected, while 6 and 16
			// characters pass.
			isRight = false;
			Alert.ShowInfo(me, "请输入6--16位密码");

		} else if (MTextUtils.isEmpty(confirmpass)) {
			Alert.ShowInfo(me, "请再次输入密码");
			isRight = false;

		} else if (!newpass.equals(confirmpass)) {
			isRight = false;
			Alert.ShowInfo(me, "密码两次输入不一致");
		}
		return isRight;
	}

	private void getVerifyCode(String str_phone, String imme) {
		// 获取验证码
		VWRequest testRequest = new VWRequest();
		testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
		// The shared listener uses this flag to tell the SMS reply from the reset reply.
		testRequest.setFlag(R.id.flag_Register_getcode);
		testRequest.setUrl("https://www.shop.example/Service/User/SendSms");
		testRequest.addParam("mobile", str_phone).addParam("imme",
				imme);

		testRequest.setVListener(listener);

		// The error listener is given to the GsonRequest, while the success listener travels
		// inside the VWRequest.
		GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
		mQueue.add(aGsonRequest);
		mQueue.start();
		// The title bar stays in its loading state until a listener calls finishLoad.
		tbBar.loading();
	}

	private void getPass(String loginName, String password, String imme,
			String verifyCode) {
		// 忘记密码
		VWRequest testRequest = new VWRequest();
		testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
		testRequest.setFlag(R.id.flag_frogetpass);
		testRequest.setUrl("https://www.shop.example/Service/User/FindPassword");
		testRequest.addParam("LoginName", loginName)
				.addParam("Password", password).addParam("imme", imme)
				.addParam("verifyCode", verifyCode);

		testRequest.setVListener(listener);

		GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
		mQueue.add(aGsonRequest);
		tbBar.loading();
	}

	// Response的监听器
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			if (response.getRequestFlag() == R.id.flag_frogetpass) {
				NetBean<UserModel, UserModel> responseT = GsonUtils.parseJson(
						response.getJsonString(),
						new TypeToken<NetBean<UserModel, UserModel>>() {
						}.getType());
				if (responseT != null && responseT.isOk()) {
					// finish() does not end this method, so the server's info text is still shown
					// as the screen closes; if parsing fails, responseT is null and the err_json
					// string is shown instead.
					me.finish();
				}
				Alert.ShowInfo(me, responseT != null ? responseT.getInfo() : getString(R.string.err_json));

			} else if (response.getRequestFlag() == R.id.flag_Register_getcode) {
				NetBean<UserModel, UserModel> responseT = GsonUtils.parseJson(
						response.getJsonString(),
						new TypeToken<NetBean<UserModel, UserModel>>() {
						}.getType());

				if (responseT != null && responseT.isOk()) {
					time();
					Alert.ShowInfo(me, "**验证码已发送**");
				}
				// Re-enabled whether or not the send succeeded; on success each countdown tick
				// disables it again until onFinish.
				btn_getcode.setEnabled(true);
			}
			tbBar.finishLoad();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.server_error);
			// Runs for either request, so the get-code button is re-enabled even when the failed
			// request was the reset.
			btn_getcode.setEnabled(true);
			tbBar.finishLoad();
		}
	};

	private void time() {
		// 60000 ms in total with a 1000 ms interval, so onTick runs about once a second for a
		// minute.
		TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button's label, enabled state and normal background once the minute is
			// over.
			btn_getcode.setText("获取验证码");
			btn_getcode.setEnabled(true);
			btn_getcode.setBackgroundResource(R.drawable.btn_bg_login);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getcode.setBackgroundResource(R.drawable.vercode_btn_disabled);
			// Whole seconds by integer division; for example, 42500 ms left shows "42s".
			btn_getcode.setText(String.valueOf(millisUntilFinished / 1000)
					.toString() + "s");
			btn_getcode.setEnabled(false);
		}
	}
}
