/*
 * Shipping address parsed from the server, with province, city and region codes kept beside the
 * full area name and the street detail. Public fields are named as the JSON keys and read through
 * getters.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 收货地址：联系人、电话、省市区编码、地区全称、详细地址，IsDefault为1时是默认地址
 */
public class UserAddressModel implements Serializable {

	private static final long serialVersionUID = 2209518632755113640L;
	public String Id;
	public String Name;
	public String Mobile;
	public String ProvinceCode;
	public String CityCode;
	public String RegionCode;
	public String AreaFullName;
	public String DetailAddress;
	/**
	 * 1 marks the default address; any other value, including 0 when the key is absent from the
	 * JSON, means not default.
	 */
	public int IsDefault;

	/**
	 * The serialVersionUID digits as a string, usable as an extra key when passing an address.
	 */
	public static String getSerialversionuid() {
		return "2209518632755113640";
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getProvinceCode() {
		return ProvinceCode;
	}

	public String getCityCode() {
		return CityCode;
	}

	public String getRegionCode() {
		return RegionCode;
	}

	public String getAreaFullName() {
		return AreaFullName;
	}

	public String getDetailAddress() {
		return DetailAddress;
	}

	public int getIsDefault() {
		return IsDefault;
	}
}
