/*
 * Picture URL of one carousel slide, with the field named as its JSON key.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class PptModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String PicUrl;

	public String getPicUrl() {
		return PicUrl;
	}
}
