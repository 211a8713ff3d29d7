/*
 * Wheel view that uses a view supplied by the caller as its layout instead of inflating one.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.content.Context;
import android.view.View;

public class MWheelMain extends WheelMainView {
	View view = null;

	public MWheelMain(Context context, View view) {
		super(context);
		this.view = view;

	}

	@Override
	public View intiView(Context context) {
		return this.view;
	}

}
