/*
 * Callback for an order action, given as a type string, an order model and a list index.
 */
package com.quavoro.alizeewine.ui;

import com.quavoro.alizeewine.bean.OrderModel;

public interface OrderEditListener {

	public void action(String type, OrderModel model, int index);

}
