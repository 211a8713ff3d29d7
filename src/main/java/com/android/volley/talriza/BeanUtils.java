/*
 * Parses a JSON reply once, in the constructor, into a NetBean of the given Type and keeps that
 * result for getNetBean.
 */
package com.android.volley.talriza;

import android.content.Context;

import com.talriza.kit.util.datahelp.GsonUtils;

import java.lang.reflect.Type;

/**
 * 把返回的JSON串解析为NetBean，解析不了时为null
 */
public class BeanUtils<A, B> {

	private final NetBean<A, B> netBean;

	public BeanUtils(Context context, String json, Type type) {
		netBean = GsonUtils.parseJson(json, type);
	}

	public NetBean<A, B> getNetBean() {
		return netBean;
	}
}
