package com.quavoro.alizeewine.ui;

/**
 * Reports how many rows are checked and their total at the new and at the old price.
 */
public interface OrderListener {

	public void priceBalance(int num, float newprice, float oldprice);
 
}
