/*
 * Callbacks for a Bluetooth link's connect, data, error and close events.
 */
package com.talriza.kit.utils.bluetooth;

/**
 * 蓝牙设备的回调,由 BlueTooth 通知每个监听者
 */
public interface BlueToothListener {
	void onConnect();

	void onReponse(byte[] buffer, int len);

	void onError(ErrorType e);

	void onClose();
}
