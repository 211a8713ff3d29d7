/*
 * Holds order-progress and refund-status display texts as public static Strings. None is final, so
 * an assignment anywhere changes the value every later reader sees.
 */
package com.quavoro.alizeewine.base;

public class OrderType {

	// 支付状态
	public static String daifukuang = "待付款";
	public static String daifahuo = "待发货";
	public static String daishouhuo = "待收货";
	public static String daipinjia = "待评价";
	public static String wancheng = "交易成功";

	// 退款状态

	public static String tkz = "退款中";
	public static String ytk = "已退款";
	public static String shengqingzhong = "退款申请中";
	public static String jujuetuikuang = "拒绝退款";
	public static String tytuikuang = "同意退款";
	public static String wsq = "未申请";
	public static String yipingjia = "已评价";

	/**
	 * Holds the same text as daishouhuo, and tuikuangstatus2 repeats daifahuo.
	 */
	public static String tuikuangstatus = "待收货";

	public static String tuikuangstatus2 = "待发货";

}
