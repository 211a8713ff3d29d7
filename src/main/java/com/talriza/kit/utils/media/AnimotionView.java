/*
 * ImageView that loads one animation resource and replays it on request.
 */
package com.talriza.kit.utils.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * 播放一个动画资源的图片控件
 */
public class AnimotionView extends ImageView {

	private Animation animation;

	public AnimotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPictureAnimotion(int animId) {
		animation = AnimationUtils.loadAnimation(getContext(), animId);
	}

	public void start() {
		// setPictureAnimotion must run first; the same Animation object is reused on every call.
		startAnimation(animation);
	}
}
