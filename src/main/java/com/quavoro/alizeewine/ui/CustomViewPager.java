/*
 * ViewPager subclass with only the XML-inflation constructor, used to page the banner.
 */
package com.quavoro.alizeewine.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * BannerPager里翻页的ViewPager
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
