/*
 * Serializable holder for one record with info, contact and status text. Every field is a public
 * String with a matching getter and setter.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

public class OptionModel implements Serializable {

	public String Id;
	public String Info;
	public String Contact;
	/**
	 * Status is free text; nothing in this class restricts its values. The class also declares no
	 * serialVersionUID, so any change to its members alters the computed one.
	 */
	public String Status;

	public String DelFlag;
	public String CreateTime;
	public String CreateMan;

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setInfo(String Info) {
		this.Info = Info;
	}

	public String getInfo() {
		return Info;
	}

	public void setContact(String Contact) {
		this.Contact = Contact;
	}

	public String getContact() {
		return Contact;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getStatus() {
		return Status;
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
