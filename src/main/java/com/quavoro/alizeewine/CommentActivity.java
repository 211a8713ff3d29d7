/*
 * Collects a text review and a one-to-five star score for a product in an order, and posts it to
 * the order comment service. The order model arrives in the intent extras. Each star tap stores
 * the score and lights every star up to the tapped one. The right title-bar action checks that the
 * text is not empty and sends the request. A successful reply clears the text and closes the
 * screen.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.bean.ProductCommentModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

public class CommentActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Static reference set in onCreate; the title-bar listeners and network listeners use it as
	 * their Context.
	 */
	private static CommentActivity me;
	TitleBar tb;
	EditText et_comment;
	OrderDetailModel model;
	String commentcontent;
	ImageButton imgtn_1, imgtn_2, imgtn_3, imgtn_4, imgtn_5;
	/**
	 * Kept as text because it is sent as a request parameter; it stays "0" if no star is tapped.
	 */
	String Score = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// The model supplies the order id and product id for the request.
		model = (OrderDetailModel) getIntent().getExtras().getSerializable(OrderDetailModel.getSerialversionuid());
		me = this;
		tb = new TitleBar(me);
		tb.setTitle("写评论");
		tb.tv_msg_left.setText("取消");
		tb.tv_msg_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		tb.tv_msg_right.setText("提交");
		tb.tv_msg_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitComment();
			}
		});

		et_comment = (EditText) findViewById(R.id.et_comment);

		imgtn_1 = (ImageButton) findViewById(R.id.imgtn_1);
		imgtn_2 = (ImageButton) findViewById(R.id.imgtn_2);
		imgtn_3 = (ImageButton) findViewById(R.id.imgtn_3);
		imgtn_4 = (ImageButton) findViewById(R.id.imgtn_4);
		imgtn_5 = (ImageButton) findViewById(R.id.imgtn_5);

		imgtn_1.setOnClickListener(this);
		imgtn_2.setOnClickListener(this);
		imgtn_3.setOnClickListener(this);
		imgtn_4.setOnClickListener(this);
		imgtn_5.setOnClickListener(this);
	}
	
	/**
	 * An empty text shows a warning and sends nothing. The product id stays null without a model,
	 * but model.getOrderId() is read either way.
	 */
	private void commitComment(){
		commentcontent = et_comment.getText().toString();
		if (commentcontent.length() <= 0)
			Alert.ShowInfo(me, "回复内容不能为空!");
		else {
			String id = null;
			if (model != null) {
				id = model.getProductId();
			}
			updatecomment(model.getOrderId(),id,commentcontent, Score);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == imgtn_1) {
			imgtn_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			imgtn_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			imgtn_4.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			imgtn_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			Score = "1";
		} else if (v == imgtn_2) {
			imgtn_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			imgtn_4.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			imgtn_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			Score = "2";
		} else if (v == imgtn_3) {
			imgtn_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_4.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			imgtn_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			Score = "3";
		} else if (v == imgtn_4) {
			imgtn_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_4.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_default));
			Score = "4";
		} else if (v == imgtn_5) {
			imgtn_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_4.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			imgtn_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_start_selected));
			Score = "5";
		}
	}

	/**
	 * Sends the text, product id, score, order id and the application token. The loading indicator
	 * turns on after the request is queued and turns off in either listener.
	 */
	private void updatecomment(String OrderId, String ProductId, String Content, String Score) {
		VWRequest request = new VWRequest();
		request.setRequestType(WebRequest.RequestType.httpClientPost);
		request.setFlag(R.id.flag_addcoment);
		request.setUrl("https://www.shop.example/Service/Order/Comment");
		request.addParam("Content", Content).addParam("ProductId", ProductId).addParam("Score", Score)
				.addParam("OrderId", OrderId).addParam("token", MApplication.getToken());
		request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(request, errorListener);
		mQueue.add(aGsonRequest);
		tb.loading();
	}

	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {

		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", (ress + ""));
			if (response.getRequestFlag() == R.id.flag_addcoment) {
				NetBean<ProductCommentModel, ProductCommentModel> responseT = GsonUtils.parseJson(response.getJsonString(),
						new TypeToken<NetBean<ProductCommentModel, ProductCommentModel>>() {
						}.getType());
				// The server message is shown on success as well as on failure. On success the
				// screen is closed first.
				if (responseT != null) {
					if (responseT.isOk() == true) {
						et_comment.setText("");
						me.finish();
					}
					Alert.ShowInfo(me, responseT.getInfo());
				} else {
					Alert.ShowInfo(me, R.string.server_error);
				}
			}
			// Runs for every reply, including ones with another flag, so the loading indicator
			// always ends.
			tb.finishLoad();
		}
	};
	/**
	 * A transport failure keeps the screen and the typed text, so the user can submit again.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.server_error);
			tb.finishLoad();
		}
	};
}
