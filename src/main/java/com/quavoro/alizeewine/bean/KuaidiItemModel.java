/*
 * One tracking entry read from JSON, with public fields named as in the reply: its text and its
 * time string.
 */
package com.quavoro.alizeewine.bean;

import java.io.Serializable;

/**
 * 物流的一条记录：内容和时间(yyyy-MM-dd HH:mm:ss)
 */
public class KuaidiItemModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Context;
	public String Time;

	public String getContext() {
		return Context;
	}

	public String getTime() {
		return Time;
	}
}
