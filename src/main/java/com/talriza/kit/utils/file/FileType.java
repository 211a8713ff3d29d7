/*
 * Kinds of file a FileRequest can fetch.
 */
package com.talriza.kit.utils.file;

/**
 * 要下载的文件类型：普通文件、图片、头像
 */
public enum FileType {
	Normal, Image, Icon
}
