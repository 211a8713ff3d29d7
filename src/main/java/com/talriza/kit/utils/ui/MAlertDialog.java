/*
 * Activity shown as an alert, with two buttons that both just finish it.
 */
package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talriza.kit.R;

/**
 * 以Activity显示的提示框，任一按钮关闭
 */
public class MAlertDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseui_malertdialog);
		findViewById(R.id.exitBtn0).setOnClickListener(this);
		findViewById(R.id.exitBtn1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler, so neither one returns a result to the caller.
		finish();
	}
}
