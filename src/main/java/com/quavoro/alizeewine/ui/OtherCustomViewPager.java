/*
 * ViewPager subclass with only the XML-inflation constructor, used to page the other banner.
 */
package com.quavoro.alizeewine.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * OtherBannerPager里翻页的ViewPager
 */
public class OtherCustomViewPager extends ViewPager {

	public OtherCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
