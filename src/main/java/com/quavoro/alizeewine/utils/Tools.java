/*
 * Small helpers: a resource-string lookup, and a reflective copy of a user's public instance
 * fields into afinal form parameters.
 */
package com.quavoro.alizeewine.utils;

import android.content.Context;

import com.quavoro.alizeewine.bean.UserModel;

import net.tsz.afinal.http.AjaxParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 工具方法
 */
public class Tools {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * 用反射把用户的字段(字段名即表单名)放进afinal的表单，空值不放
	 */
	public static AjaxParams testReflect(UserModel model, AjaxParams params) {
		// getFields returns only public fields, inherited ones included; static ones are skipped
		// so that only per-user values are sent.
		for (Field field : model.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(model);
				// Null fields are skipped, so an unset Token adds no key at all rather than an
				// empty one.
				if (value != null) {
					params.put(field.getName(), value.toString());
				}
			} catch (IllegalAccessException e) {
				// A field that cannot be read is logged and skipped, and the rest still copy into
				// the same params object that is returned.
				e.printStackTrace();
			}
		}
		return params;
	}
}
