/*
 * Popup that shows the service layout full-screen, anchored at the bottom of the parent, as soon
 * as it is constructed; finish dismisses it.
 */
package com.quavoro.alizeewine.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quavoro.alizeewine.R;

/**
 * 弹窗
 */
public class Mpopuwindow {

	Context mContext;

	PopupWindow mpopupWindow;

	public Mpopuwindow(Context context, View parent) {


		mContext = context;

		View view = View.inflate(mContext, R.layout.dialog_service, null);
		mpopupWindow = new PopupWindow(mContext);
		mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// An empty background drawable together with focusable and outside-touchable lets a touch
		// outside or the back key close the popup.
		mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mpopupWindow.setFocusable(true);
		mpopupWindow.setOutsideTouchable(true);
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
	}

	/**
	 *
	 * 退出
	 */
	public void finish() {
		mpopupWindow.dismiss();
	}

}
