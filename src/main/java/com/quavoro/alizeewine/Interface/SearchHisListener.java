/*
 * Callback through which search history rows request deletion by list position.
 */
package com.quavoro.alizeewine.Interface;

public interface SearchHisListener {
	public void delete(int position);
}
