/*
 * A product category from the server: its id and display name, both strings named as their JSON
 * keys.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 产品类型
 */
public class ProductTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Id;
	public String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
