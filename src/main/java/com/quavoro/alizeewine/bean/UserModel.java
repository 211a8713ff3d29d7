/*
 * Serializable holder for the logged-in user's profile and session token; each getter or setter
 * only reads or assigns the public field of the same name.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Tools.testReflect uses these public field names verbatim as form keys, so renaming a field
	 * changes the request that is sent.
	 */
	public String Id;
	public String NickName;
	public String Mobile;
	public String Sex;
	public String UserType;
	public String HeadPic;
	public String Token;

	public String getId() {
		return Id;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String Sex) {
		this.Sex = Sex;
	}

	public String getUserType() {
		return UserType;
	}

	public String getHeadPic() {
		return HeadPic;
	}

	public String getToken() {
		return Token;
	}
}
