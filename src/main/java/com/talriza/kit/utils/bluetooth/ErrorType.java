/*
 * Failure kinds reported through BlueToothListener.onError.
 */
package com.talriza.kit.utils.bluetooth;

/**
 * 蓝牙设备的错误类型
 */
public enum ErrorType {
	DeviceNull, DeviceNotConnect, DeviceNotClose, DeviceBusy, DeviceUnCovery, ConnectFail, ConnectFail_UnKnown, ConnectBreak, DataFail, ProtocolFail
}
