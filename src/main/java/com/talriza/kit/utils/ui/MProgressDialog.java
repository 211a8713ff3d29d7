/*
 * Builds loading dialogs with a message; the shorter overload uses the loading_dialog style.
 */
package com.talriza.kit.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.talriza.kit.R;

/**
 * 加载中对话框
 */
public class MProgressDialog {

	public static Dialog CreateDialog(Context context, String msg, boolean iscan, boolean istouch, int style) {
		Dialog dialog = new Dialog(context, style);
		// The content must be set first, because findViewById looks only inside the current
		// layout.
		dialog.setContentView(R.layout.baseui_mprogressdialog);
		((TextView) dialog.findViewById(R.id.tipTextView)).setText(msg);
		// iscan controls dismissal with the back key, and istouch controls dismissal by tapping
		// outside.
		dialog.setCancelable(iscan);
		dialog.setCanceledOnTouchOutside(istouch);
		// Returned unshown; the caller must call show().
		return dialog;
	}

	public static Dialog CreateDialog(Context context, String msg, boolean iscan, boolean istouch) {
		return CreateDialog(context, msg, iscan, istouch, R.style.loading_dialog);
	}
}
