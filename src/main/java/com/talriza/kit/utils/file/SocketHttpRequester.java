/*
 * Uploads one file with a hand-written multipart/form-data POST over HttpURLConnection.
 * HttpURLConnectionPost copies the url and flag into a WebPage, sends the headers and cookies,
 * then every text parameter, then the file part, and reads the body only on HTTP 200. Any
 * exception gives status -1 with the message stored. If a listener is set, it is called through
 * onWebPageSuccess on every outcome.
 */
package com.talriza.kit.utils.file;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件上传 基于HttpURLConnection的multipart/form-data表单提交
 */
public class SocketHttpRequester {

	/**
	 * 提交表单：先写参数，再写文件；结果放入WebPage（状态码与返回内容），有监听时回调
	 */
	public static WebPage HttpURLConnectionPost(FormFile form) {
		WebPage page = new WebPage();
		page.setUrl(form.getUrl());
		page.setFlag(form.getFlag());
		// The boundary is made unique per call from the clock; it must not appear inside any
		// part's content.
		String boundary = "----TalrizaBoundary" + System.currentTimeMillis();
		String charSet = form.getCharSet();
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(form.getUrl()).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setConnectTimeout(form.getTimeOut());
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Custom headers are set after Content-Type, so a header entry with that name would
			// replace the boundary value.
			for (String key : form.getHeader().keySet()) {
				con.setRequestProperty(key, form.getHeader().get(key));
			}
			if (MTextUtils.notEmpty(form.getCookies())) {
				con.setRequestProperty("Cookie", form.getCookies());
			}
			OutputStream out = con.getOutputStream();
			for (String key : form.getParam().keySet()) {
				// Each text part is a boundary line, a disposition naming the key, a blank line,
				// then the value and CRLF, encoded in the request's charset.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
						+ "\"\r\n\r\n" + form.getParam().get(key) + "\r\n").getBytes(charSet));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + form.getFormName()
					+ "\"; filename=\"" + form.getFile().getName() + "\"\r\nContent-Type: "
					+ form.getContentType() + "\r\n\r\n").getBytes(charSet));
			InputStream in = new FileInputStream(form.getFile());
			byte[] buffer = new byte[4096];
			int len;
			// File bytes are streamed unchanged in 4096-byte chunks.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The leading CRLF ends the file content, and the two trailing dashes mark the last
			// boundary.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(charSet));
			out.close();

			// getResponseCode completes the request and blocks until the reply arrives.
			int status = con.getResponseCode();
			page.setStatus(status);
			if (status == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream is = con.getInputStream();
				while ((len = is.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				// The response is decoded with CHARSET_RESPONSE, not with the charset used to
				// encode the request.
				page.setHtml(body.toString(Talriza.getInstance().config
						.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString()));
			} else {
				page.setHtml("");
			}
			con.disconnect();
		} catch (Exception e) {
			Out.e("SocketHttpRequester", "upload failed", e);
			// -1 marks a local failure, apart from any real HTTP status.
			page.setStatus(-1);
			page.setError(e.getMessage());
			page.setHtml("");
		}
		Out.i("SocketHttpRequester", "upload status:" + page.getStatus());
		if (form.getListener() != null) {
			// Also called after a failure, so listeners must check the status and error.
			form.getListener().onWebPageSuccess(page);
		}
		return page;
	}
}
