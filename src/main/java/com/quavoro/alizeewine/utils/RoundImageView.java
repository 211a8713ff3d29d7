/*
 * ImageView that clips everything it draws to the largest circle centered in its bounds.
 */
package com.quavoro.alizeewine.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成视图内切的圆
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The clip must be set before super.onDraw so the image is drawn through it; for example,
		// a 100×60 view gets a circle of radius 30 centered at (50, 30).
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
