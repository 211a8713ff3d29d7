/*
 * Completion callback for an image download, registered per FileRequest.
 */
package com.talriza.kit.utils.file;

/**
 * 按FileRequest登记的图片下载完成回调
 */
public interface ImageRequestDownloadListener {
	void onImageComplete(boolean isSuccess, String name);
}
