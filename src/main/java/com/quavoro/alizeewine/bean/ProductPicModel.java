/*
 * One picture of a product, held as an entry of ProductModel.ProductPicList.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 产品的一张图片
 */
public class ProductPicModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Pic;

	public String getPic() {
		return Pic;
	}
}
