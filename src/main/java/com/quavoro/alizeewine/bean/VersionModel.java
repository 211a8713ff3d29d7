/*
 * Serializable record of the newest version on the server: a VersionCode string to compare with
 * the local one, and the FileUrl to fetch it from.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 服务器上的最新版本
 */
public class VersionModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String VersionCode;
	public String FileUrl;

	public String getVersionCode() {
		return VersionCode;
	}

	public String getFileUrl() {
		return FileUrl;
	}
}
