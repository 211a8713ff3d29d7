/*
 * Callback that fills in a SwipeMenu passed to it.
 */
package com.quavoro.alizeewine.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
