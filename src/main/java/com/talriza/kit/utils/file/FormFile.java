/*
 * Upload request that adds the file to send; SocketHttpRequester writes it as the part named
 * "file" with a generic binary content type.
 */
package com.talriza.kit.utils.file;

import com.talriza.kit.utils.http.WebRequest;

import java.io.File;

/**
 * 带文件的表单：地址、参数、请求头与回调取自WebRequest，再加上传的文件、表单字段名与文件类型
 */
public class FormFile extends WebRequest {

	private File file;
	/**
	 * Both part values are fixed; only the file changes per request.
	 */
	private final String formName = "file";
	private final String contentType = "application/octet-stream";

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFormName() {
		return formName;
	}

	public String getContentType() {
		return contentType;
	}
}
