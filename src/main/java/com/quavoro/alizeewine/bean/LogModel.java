/*
 * Serializable holder for one log record naming a user, a table, a log type and an SQL text, all
 * as Strings. Each field can be reached directly or through its getter and setter.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

public class LogModel implements Serializable {

	/**
	 * With no declared serialVersionUID, any change to this class's members changes the computed
	 * one and breaks reading of older serialized copies.
	 */
	public String Id;
	public String UserId;
	public String TableName;
	public String LogType;
	public String SqlInfo;
	public String DelFlag;
	public String CreateMan;
	public String CreateTime;

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setUserId(String UserId) {
		this.UserId = UserId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setTableName(String TableName) {
		this.TableName = TableName;
	}

	public String getTableName() {
		return TableName;
	}

	public void setLogType(String LogType) {
		this.LogType = LogType;
	}

	public String getLogType() {
		return LogType;
	}

	public void setSqlInfo(String SqlInfo) {
		this.SqlInfo = SqlInfo;
	}

	public String getSqlInfo() {
		return SqlInfo;
	}

	public void setDelFlag(String DelFlag) {
		this.DelFlag = DelFlag;
	}

	public String getDelFlag() {
		return DelFlag;
	}

	public void setCreateMan(String CreateMan) {
		this.CreateMan = CreateMan;
	}

	public String getCreateMan() {
		return CreateMan;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
