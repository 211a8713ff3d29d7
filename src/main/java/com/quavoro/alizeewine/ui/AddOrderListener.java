/*
 * Callback interface that receives an integer product number from its caller.
 */
package com.quavoro.alizeewine.ui;

public interface AddOrderListener {
	/**
	 * The interface places no range or validity check on number.
	 */
	public void addProduct(int number);
}
