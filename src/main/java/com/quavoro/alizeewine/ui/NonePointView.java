/*
 * Compound view that inflates the point layout into itself and exposes its single text view so
 * callers can set the text, colour and size.
 */
package com.quavoro.alizeewine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.R;

public class NonePointView extends RelativeLayout {
	Context context;
	public View view;
	public TextView tv_point;

	public NonePointView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public NonePointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		// With attachToRoot true the layout is added as children of this view, and the returned
		// view is this layout itself.
		view = LayoutInflater.from(context).inflate(R.layout.view_point, this,
				true);
		tv_point = (TextView) view.findViewById(R.id.tv_point);
	}

	public void setPointString(String point) {
		tv_point.setText(point);
	}

	public void setPointColor(int color) {
		tv_point.setTextColor(color);
	}
	/**
	 * TextView.setTextSize with one argument uses sp units.
	 */
	public void setPointSize(float size){
		tv_point.setTextSize(size);
	}
}
