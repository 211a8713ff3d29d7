/*
 * Sends the user's typed feedback to the server along with the login token. A confirm click
 * rejects empty text; otherwise it queues the request and starts the title bar's loading
 * indicator. The response listener parses the reply, closes the screen on success, always shows
 * the server's message, and stops the indicator. The error listener shows a generic message and
 * stops it too.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.quavoro.alizeewine.bean.OptionModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.utils.http.WebRequest.RequestType;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class FeedBackActivity extends RootActivity implements OnClickListener {
	EditText et_input;
	Button btn_confirm;
	FeedBackActivity me;
	TitleBar tbBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		me=this;
		tbBar=new TitleBar(this);
		tbBar.setTitle("反馈");
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		et_input=(EditText) findViewById(R.id.et_input);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==btn_confirm)
		{
			String str_opinion = et_input.getText().toString();
			// Empty input only prompts the user, and nothing is sent.
			if(!MTextUtils.notEmpty(str_opinion))
			{
				Alert.ShowInfo(me, "请填写您的宝贵意见");
			}
			else {
				putOpinion(str_opinion);
				// The indicator starts after queuing; Volley delivers callbacks later on the main
				// thread, so finishLoad still runs after this.
				tbBar.loading();
			}
		}		
	}
	/**
	 * 意见反馈
	 * @param info
	 */
	private void putOpinion(String info)
	{
		// POSTs the text under "Info" plus the token; no request flag is set, because this
		// listener handles a single request type.
		VWRequest Request = new VWRequest();
        Request.setRequestType(RequestType.httpClientPost);
        Request.setUrl("https://www.shop.example/Service/Option/Index");
        Request.addParam("Info",info)
        .addParam("token",MApplication.getToken());
        Request.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
        mQueue.add(aGsonRequest);
        mQueue.start();
	}
	Response.Listener<VWResponse> listener=new Response.Listener<VWResponse>() {
        @Override
        public void onResponse(VWResponse response) {
            String ress = response.getJsonString();
            Out.d("response", "" + ress);
            // BeanUtils turns the JSON into a NetBean typed by the token.
            BeanUtils<OptionModel, OptionModel> paserBean = new BeanUtils<OptionModel, OptionModel>(
                    me, ress,
                    new TypeToken<NetBean<OptionModel, OptionModel>>() {
                    }.getType());
            NetBean<OptionModel, OptionModel> responseT = paserBean
                    .getNetBean();
            if (responseT.isOk()) {
                me.finish();
            }
            // finish does not return from this method, so the server's info is shown on success as
            // well as failure.
            Alert.ShowInfo(me, responseT.getInfo());
            tbBar.finishLoad();
            
        }
    };
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Alert.ShowInfo(me,R.string.err_json);
            tbBar.finishLoad();   
        }
    };
}
