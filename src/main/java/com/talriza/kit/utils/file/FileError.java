/*
 * Download failure reasons passed to FileRequest.FileListener.onError.
 */
package com.talriza.kit.utils.file;

/**
 * 下载失败的原因：没有SD卡、文件已存在、状态码不是200、其他异常
 */
public enum FileError {
	NoSD, FileExist, StatusError, UNKNOW
}
