package com.talriza.kit.utils.bluetooth;

/**
 * 蓝牙常量
 */
public class MBValue {
	// 串口服务(SPP)的UUID
	public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
}
