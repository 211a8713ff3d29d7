/*
 * Callback for editing or deleting a list row at a position.
 */
package com.quavoro.alizeewine.ui;

public interface EditListListener {

	public void edit(int position, String txt1, String txt2);

	public void delete(int position, String txt);

}
