/*
 * Wraps a list of ProductModel so the whole order selection can go into an Intent as a single
 * Serializable.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 要下单的商品(各带CartNum购买数量)，整体放进Intent交给确认订单
 */
public class ProductListModel implements Serializable {

	private static final long serialVersionUID = 5820316742071294528L;
	public List<ProductModel> ProductModel;

	/**
	 * Returns the serialVersionUID digits as a string, usable as an extra key, as PayActivity does
	 * with OrderModel's.
	 */
	public static String getSerialversionuid() {
		return "5820316742071294528";
	}

	public List<ProductModel> getProductModel() {
		return ProductModel;
	}

	public void setProductModel(List<ProductModel> ProductModel) {
		this.ProductModel = ProductModel;
	}
}
