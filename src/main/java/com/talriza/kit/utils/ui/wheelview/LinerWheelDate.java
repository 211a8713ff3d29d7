/*
 * Date wheel view whose layout comes from inflating include_timerchoose into itself; inflate with
 * a non-null root returns that root, so intiView returns this view.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talriza.kit.R;

public class LinerWheelDate extends WheelMainView {
	Context context = null;

	public LinerWheelDate(Context context) {
		super(context);
		this.context = context;
	}

	public LinerWheelDate(Context context,AttributeSet set) {
		super(context,set);
		this.context = context;
	}

	@Override
	public View intiView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.include_timerchoose, this);
	}
}
