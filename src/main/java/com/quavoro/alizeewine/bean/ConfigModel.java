/*
 * Serializable holder for one configuration record with a key, data and a type, all as Strings.
 * The public fields and the getters and setters work on the same storage.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

public class ConfigModel implements Serializable {

	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
	 * removing members makes previously serialized instances fail to deserialize.
	 */
	public String Id;
	public String ConfigKey;
	public String ConfigData;
	public String ConfigType;
	public String DelFlag;
	public String CreateMan;
	public String CreateTime;

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setConfigKey(String ConfigKey) {
		this.ConfigKey = ConfigKey;
	}

	public String getConfigKey() {
		return ConfigKey;
	}

	public void setConfigData(String ConfigData) {
		this.ConfigData = ConfigData;
	}

	public String getConfigData() {
		return ConfigData;
	}

	public void setConfigType(String ConfigType) {
		this.ConfigType = ConfigType;
	}

	public String getConfigType() {
		return ConfigType;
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
