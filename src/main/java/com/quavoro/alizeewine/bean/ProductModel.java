/*
 * Product data parsed from JSON, with public fields named like the reply keys. Stock and prices
 * stay strings, while CartNum is an int the app sets for cart and order quantities. Its pictures
 * come as a list of ProductPicModel.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品：库存Num、按用户类型给出的价格ShowPrice、原价、是否打折、图片，以及在购物车中的数量CartNum
 */
public class ProductModel implements Serializable {

	private static final long serialVersionUID = 4713582906234716543L;
	public String Id;
	public String Name;
	public String Num;
	public String Pic;
	public String ShowPrice;
	public String OriginalPrice;
	public String IsDiscount;
	/**
	 * The only field with a setter; it holds the chosen quantity, not the stock held in Num.
	 */
	public int CartNum;
	public List<ProductPicModel> ProductPicList;

	/**
	 * The same digits as serialVersionUID, as a string, for use as an extra key.
	 */
	public static String getSerialversionuid() {
		return "4713582906234716543";
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getNum() {
		return Num;
	}

	public String getPic() {
		return Pic;
	}

	public String getShowPrice() {
		return ShowPrice;
	}

	public String getOriginalPrice() {
		return OriginalPrice;
	}

	public String getIsDiscount() {
		return IsDiscount;
	}

	public int getCartNum() {
		return CartNum;
	}

	public void setCartNum(int CartNum) {
		this.CartNum = CartNum;
	}

	public List<ProductPicModel> getProductPicList() {
		return ProductPicList;
	}
}
