/*
 * Holds the reply envelope that GsonUtils.parseJson fills from JSON: a success flag, a message,
 * one A item, a list of B items and a page count. The fields are only read through getters.
 */
package com.android.volley.talriza;

import java.util.List;

/**
 * 接口返回的信封：是否成功、提示信息、单个数据data、列表数据datas与总页数
 */
public class NetBean<A, B> {

	private boolean ok;
	private String info;
	private A data;
	private List<B> datas;
	private int pagecount;

	public boolean isOk() {
		return ok;
	}

	public String getInfo() {
		return info;
	}

	public A getData() {
		return data;
	}

	public List<B> getDatas() {
		return datas;
	}

	public int getPagecount() {
		return pagecount;
	}
}
