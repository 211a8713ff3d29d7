/*
 * Display modes a caller can choose for a notice.
 */
package com.talriza.kit.utils.type;

/**
 * 提示的方式
 */
public enum AlertT {
	Show_Sys, Show_info, Show_Worn, Show_Worn_Long, Show_Worn_Short
}
