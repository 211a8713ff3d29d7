/*
 * Data holder for one call-log entry, with public fields and matching accessors.
 */
package com.talriza.kit.utils.phone.data;

/**
 * 一条通话记录
 */
public class MCallInfo {
	public int Calltype; // 来电、未接、去电
	public String PhoneNum;
	public String Name;
	/**
	 * The date is kept as a string in whatever form the producer wrote it.
	 */
	public String Date;

	public void setCalltype(int Calltype) {
		this.Calltype = Calltype;
	}

	public int getCalltype() {
		return Calltype;
	}

	public void setPhoneNum(String PhoneNum) {
		this.PhoneNum = PhoneNum;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getName() {
		return Name;
	}

	public void setDate(String Date) {
		this.Date = Date;
	}

	public String getDate() {
		return Date;
	}
}
