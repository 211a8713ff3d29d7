/*
 * Serializable holder for one line of an order: product, prices, quantity, location ids and
 * comment state. It is the element type of OrderModel.OrderDetailList, so it is serialized inside
 * an order. Fields are public and mirrored by getters and setters, and all of them except Num are
 * Strings.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

public class OrderDetailModel implements Serializable {

	/**
	 * getSerialversionuid returns this value as a separate string literal, so the two must be
	 * changed together.
	 */
	private static final long serialVersionUID = -4667366620272201544L;
	public String Id;
	public String OrderId;
	public String Name;
	/**
	 * Prices are kept as Strings, so any arithmetic or comparison must parse them first. A null or
	 * non-numeric value fails at that parse, not here.
	 */
	public String OriginalPrice;
	public String DiscountPrice;
	public String AgentPrice;
	public String ProductTypeId;
	/**
	 * Stored independently of the other prices; nothing here derives it from OriginalPrice or
	 * DiscountPrice.
	 */
	public String TruePrice;
	public String IsDiscount;
	public String IsHot;
	/**
	 * The only primitive field. It defaults to 0 rather than null when the source data leaves it
	 * out, so a 0 can't be told apart from a missing quantity.
	 */
	public int Num;
	public String Pic;
	public String CountryId;
	public String Content;
	public String ProvinceId;
	public String CityId;
	public String RegionId;
	public String StoreId;
	public String DelFlag;
	public String CreateTime;
	public String CreateMan;
	/**
	 * Stored as given; this class does not define which texts mark a line as commented.
	 */
	public String CommentStatus; // 是否评论

	public String ProductId; // 商品id

	public static String getSerialversionuid() {
		return "-4667366620272201544";
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setOrderId(String OrderId) {
		this.OrderId = OrderId;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getName() {
		return Name;
	}

	public void setOriginalPrice(String OriginalPrice) {
		this.OriginalPrice = OriginalPrice;
	}

	public String getOriginalPrice() {
		return OriginalPrice;
	}

	public void setDiscountPrice(String DiscountPrice) {
		this.DiscountPrice = DiscountPrice;
	}

	public String getDiscountPrice() {
		return DiscountPrice;
	}

	public void setAgentPrice(String AgentPrice) {
		this.AgentPrice = AgentPrice;
	}

	public String getAgentPrice() {
		return AgentPrice;
	}

	public void setProductTypeId(String ProductTypeId) {
		this.ProductTypeId = ProductTypeId;
	}

	public String getProductTypeId() {
		return ProductTypeId;
	}

	public void setTruePrice(String TruePrice) {
		this.TruePrice = TruePrice;
	}

	public String getTruePrice() {
		return TruePrice;
	}

	public void setIsDiscount(String IsDiscount) {
		this.IsDiscount = IsDiscount;
	}

	public String getIsDiscount() {
		return IsDiscount;
	}

	public void setIsHot(String IsHot) {
		this.IsHot = IsHot;
	}

	public String getIsHot() {
		return IsHot;
	}

	/**
	 * There is no range check, so negative or zero counts are stored unchanged.
	 */
	public void setNum(int Num) {
		this.Num = Num;
	}

	public int getNum() {
		return Num;
	}

	public void setPic(String Pic) {
		this.Pic = Pic;
	}

	public String getPic() {
		return Pic;
	}

	public void setCountryId(String CountryId) {
		this.CountryId = CountryId;
	}

	public String getCountryId() {
		return CountryId;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getContent() {
		return Content;
	}

	public void setProvinceId(String ProvinceId) {
		this.ProvinceId = ProvinceId;
	}

	public String getProvinceId() {
		return ProvinceId;
	}

	public void setCityId(String CityId) {
		this.CityId = CityId;
	}

	public String getCityId() {
		return CityId;
	}

	public void setRegionId(String RegionId) {
		this.RegionId = RegionId;
	}

	public String getRegionId() {
		return RegionId;
	}

	public void setStoreId(String StoreId) {
		this.StoreId = StoreId;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setDelFlag(String DelFlag) {
		this.DelFlag = DelFlag;
	}

	public String getDelFlag() {
		return DelFlag;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateMan(String CreateMan) {
		this.CreateMan = CreateMan;
	}

	public String getCreateMan() {
		return CreateMan;
	}

	public String getCommentStatus() {
		return CommentStatus;
	}

	/**
	 * The parameter is lower-case, so the bare assignment reaches the field without this.
	 */
	public void setCommentStatus(String commentStatus) {
		CommentStatus = commentStatus;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}
}
