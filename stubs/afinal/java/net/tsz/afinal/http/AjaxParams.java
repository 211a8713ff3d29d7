// Stand-in for afinal's AjaxParams (the library is not served by any registry): the text fields and files of one form.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) urlParams.put(key, value);
	}

	/** A file makes the form a multipart upload. */
	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) throw new FileNotFoundException(file.getPath());
		fileParams.put(key, file);
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
