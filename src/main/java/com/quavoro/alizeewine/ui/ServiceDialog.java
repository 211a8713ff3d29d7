/*
 * Dialog with two buttons: one opens the phone dialer prefilled with the fixed support number, the
 * other just closes. The buttons are looked up and wired in onCreate, so they exist only once the
 * dialog has been created.
 */
package com.quavoro.alizeewine.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavoro.alizeewine.R;

/**
 * 描述: 联系客服Dialog，拨打客服电话
 */
public class ServiceDialog extends Dialog {

	static final String PHONE = "4000000000";// 客服电话

	Context context;
	Button btn_phone;
	Button btn_cancel;

	public ServiceDialog(Context context) {
		super(context, R.style.dialog);
		// Kept so the button handler can start the dialer activity.
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_service);

		btn_phone = (Button) findViewById(R.id.btn_phone);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开拨号界面，由用户确认拨出
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE)));
				// Dismissed after handing off to the dialer, so the dialog is gone when the user
				// comes back.
				dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
