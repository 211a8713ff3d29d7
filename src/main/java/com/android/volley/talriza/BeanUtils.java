package com.android.volley.talriza;

import android.content.Context;

import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.util.Out;

import java.lang.reflect.Type;

/**
 * 把返回的JSON串解析为NetBean；解析不了时得到一个不成功的空NetBean
 */
public class BeanUtils<A, B> {

	private final NetBean<A, B> netBean;

	@SuppressWarnings("unchecked")
	public BeanUtils(Context context, String json, Type type) {
		NetBean<A, B> parsed = (NetBean<A, B>) GsonUtils.parseJson(json, type);
		if (parsed == null) {
			Out.e("BeanUtils", "not a NetBean: " + json);
			parsed = new NetBean<A, B>();
		}
		netBean = parsed;
	}

	public NetBean<A, B> getNetBean() {
		return netBean;
	}
}
