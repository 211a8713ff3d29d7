/*
 * Extends the web request with where and how a downloaded file is stored, an image to show on
 * failure, a zoom flag, and a listener for errors, progress and completion. The save path defaults
 * to the kit's IMAGE_CACHE setting.
 */
package com.talriza.kit.utils.file;

import android.graphics.drawable.Drawable;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.WebRequest;

/**
 * 文件请求：在WebRequest之上加保存路径（SD卡下，默认IMAGE_CACHE）、文件名、文件类型、
 * 加载失败时的图片、是否生成缩放图与下载过程的监听
 */
public class FileRequest extends WebRequest {

	public interface FileListener {
		void onError(FileError error);

		void onProcess(int total, int done);

		void onComplete(boolean isSuccess, String path);
	}

	/**
	 * Read when the object is built, so changing IMAGE_CACHE later affects only new requests;
	 * building one also creates the Talriza singleton if it does not exist yet.
	 */
	private String path = Talriza.getInstance().config
			.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
	private String fileName;
	/**
	 * Defaults: Normal type, no zoom, and a null error drawable and listener.
	 */
	private FileType fileType = FileType.Normal;
	private Drawable errDrawable;
	private boolean picZoom;
	private FileListener fileListener;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	public Drawable getErrDrawable() {
		return errDrawable;
	}

	public void setErrDrawable(Drawable errDrawable) {
		this.errDrawable = errDrawable;
	}

	public boolean isPicZoom() {
		return picZoom;
	}

	public void setPicZoom(boolean picZoom) {
		this.picZoom = picZoom;
	}

	public FileListener getFileListener() {
		return fileListener;
	}

	public void setFileListener(FileListener fileListener) {
		this.fileListener = fileListener;
	}
}
