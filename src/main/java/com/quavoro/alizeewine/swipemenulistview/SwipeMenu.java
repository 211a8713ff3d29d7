/*
 * Ordered list of menu items for one swipe row; getMenuItems returns the live list, so later
 * additions show through it.
 */
package com.quavoro.alizeewine.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：SwipeMenuCreator按顺序加入的菜单项，序号即点击时报告的index
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
