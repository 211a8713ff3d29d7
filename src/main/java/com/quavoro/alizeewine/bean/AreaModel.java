/*
 * Serializable holder for one area record with only String fields. Each field is public and also
 * has a getter and a setter, so direct access and the accessors read and write the same value.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

public class AreaModel implements Serializable {

	/**
	 * Set explicitly so that serialized instances stay readable after compatible field changes.
	 * getSerialversionuid must be updated along with it.
	 */
	private static final long serialVersionUID = -6160948783208761179L;
	public String Id;
	public String Code;
	public String Parentcode;
	public String Name;
	public String Fullname;
	public String DelFlag;

	public String CreateTime;
	public String CreateMan;

	/**
	 * Returns the id as text from a separate literal, not from the constant itself.
	 */
	public static String getSerialversionuid() {
		return "-6160948783208761179";
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getCode() {
		return Code;
	}

	public void setParentcode(String Parentcode) {
		this.Parentcode = Parentcode;
	}

	public String getParentcode() {
		return Parentcode;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getName() {
		return Name;
	}

	public void setFullname(String Fullname) {
		this.Fullname = Fullname;
	}

	public String getFullname() {
		return Fullname;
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
}
