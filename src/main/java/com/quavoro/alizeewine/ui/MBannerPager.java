/*
 * Banner pager that styles each page image before adding it: full width, wrap-content height,
 * white background and FIT_XY scaling.
 */
package com.quavoro.alizeewine.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavoro.alizeewine.R;

public class MBannerPager extends BannerPager{

	public MBannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	public BannerPager addPageImageView(ImageView image, String url, Drawable place) {
		ViewGroup.LayoutParams pb = new RelativeLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(pb);
		image.setBackgroundResource(R.color.white);
		// FIT_XY stretches the picture to the view's bounds, so its aspect ratio is not kept.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		return super.addPageImageView(image, url, place);
	}

}
