/*
 * Lets the user submit a code to become an agent. The confirm button reads the text field and
 * rejects empty input with a message; otherwise it posts the code with the session token. The
 * reply is parsed into a NetBean. On success the screen closes, and any non-empty server message
 * is shown. The success path and the error path both call finishLoad to end the loading state
 * started on submit.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class BecomeAgentActivity extends RootActivity implements View.OnClickListener {
	BecomeAgentActivity me;
	TitleBar tbBar;
	Button btn_confirm;
	EditText et_input;
	
	String number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_becomereseller);
		me = this;
		tbBar = new TitleBar(this);
		tbBar.setTitle("成为代理商");
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		et_input=(EditText) findViewById(R.id.et_input);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_confirm) {
			number=et_input.getText().toString();
			// Empty input never reaches the server and starts no loading state.
			if(MTextUtils.notEmpty(number)){
			BecomeAgent(number);
			tbBar.loading();
			}else{
				Alert.ShowInfo(me,"输入不能为空"); 
			}
		}
	}
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			if (response.getRequestFlag() == R.id.flag_becomeagent) {
				NetBean<UserModel, UserModel> responseT = GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<UserModel,UserModel>>() {}.getType());
				// isOk decides only whether the screen closes; the server message is shown
				// afterwards in either case if it is not empty.
				if(responseT.isOk()){
					me.finish();
				}
				String info=responseT.getInfo();
				if(MTextUtils.notEmpty(info)){
					Alert.ShowInfo(me, responseT.getInfo());
				}
			}
			// Reached for any reply, including one whose flag does not match.
			tbBar.finishLoad();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
		}
	};
	/**
	 * The reply reaches listener only under flag_becomeagent; the caller starts the loading state
	 * right after this returns.
	 */
	private void BecomeAgent(String code) {
			VWRequest Request=new VWRequest();
			Request.setRequestType(WebRequest.RequestType.httpClientPost);
			Request.setFlag(R.id.flag_becomeagent);
			Request.setUrl("https://www.shop.example/Service/User/BecomeAgent");
			Request.addParam("code", code).addParam("token", MApplication.getToken());
			Request.setVListener(listener);
			GsonRequest aGsonRequest=new GsonRequest(Request, errorListener);
			mQueue.add(aGsonRequest);
	}

}
