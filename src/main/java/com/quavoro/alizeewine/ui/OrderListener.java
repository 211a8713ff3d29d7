package com.quavoro.alizeewine.ui;

/**
 * Reports a price and balance for the order at index.
 */
public interface OrderListener {

	public void priceBalance(int index, float price, float balance);
 
}
