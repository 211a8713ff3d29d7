package com.talriza.kit.utils.ui.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>This listener sends a signal each time a wheel view starts scrolling. </p>
 */

public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
