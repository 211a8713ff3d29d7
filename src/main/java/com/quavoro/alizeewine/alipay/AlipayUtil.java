package com.quavoro.alizeewine.alipay;

/**
 * Holds Alipay configuration constants: partner and seller identifiers, RSA key strings, and two
 * private SDK flag codes.
 */
public class AlipayUtil {
	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";
	public static final String RSA_PUBLIC = "";
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
}
