/*
 * Data holder for one contact number with its name and an optional photo.
 */
package com.talriza.kit.utils.phone.data;

import android.graphics.Bitmap;

/**
 * 一个联系人号码
 */
public class MContactInfo {
	public String PhoneNum;
	public String ContactName;
	/**
	 * A decoded bitmap, held in memory for as long as this instance lives.
	 */
	public Bitmap ContactPhoto; // 没有头像时为null

	public void setPhoneNum(String PhoneNum) {
		this.PhoneNum = PhoneNum;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setContactName(String ContactName) {
		this.ContactName = ContactName;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactPhoto(Bitmap ContactPhoto) {
		this.ContactPhoto = ContactPhoto;
	}

	public Bitmap getContactPhoto() {
		return ContactPhoto;
	}
}
