/*
 * Checked exception with a fixed message for missing external storage.
 */
package com.talriza.kit.exception;

/**
 * 设备没有可用的SD卡
 */
public class SDCardNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public SDCardNotFoundException() {
		super("SD card not found");
	}
}
