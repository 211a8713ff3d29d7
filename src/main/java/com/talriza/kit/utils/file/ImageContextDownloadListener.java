/*
 * Completion callback for an image download, registered per Context.
 */
package com.talriza.kit.utils.file;

/**
 * 按Context登记的图片下载完成回调
 */
public interface ImageContextDownloadListener {
	void onImageComplete(boolean isSuccess, String name);
}
