/*
 * Public static, non-final membership-type labels, each plain display text.
 */
package com.quavoro.alizeewine.base;

public class UserType {

	// 用户会员类别
	public static String GENERAL = "普通用户";
	public static String GROUPBUY = "团购用户";
	public static String AGENTS = "代理商";
}
