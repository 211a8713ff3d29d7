// Stand-in for afinal's FinalHttp (the library is not served by any registry): a form POST (multipart when it holds a file) on a worker thread, answered on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

public class FinalHttp {
	private static final String CHARSET = "UTF-8";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final int TIMEOUT = 30000;

	/** The answer's body reaches callBack.onSuccess as text; a failure or a non-2xx status reaches onFailure. */
	@SuppressWarnings("unchecked")
	public void post(final String url, final AjaxParams params, final AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		// Each call starts a thread of its own for the request, while afinal's FinalHttp runs its
		// requests on a shared, fixed-size thread pool.
		new Thread("FinalHttp") {
			@Override
			public void run() {
				try {
					final String body = send(url, params, cb);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cb.onSuccess(body);
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cb.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private String send(String url, AjaxParams params, final AjaxCallBack<Object> cb) throws IOException {
		byte[] body;
		String type;
		if (params.getFileParams().isEmpty()) {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(e.getValue(), CHARSET));
			}
			body = form.toString().getBytes(CHARSET);
			type = "application/x-www-form-urlencoded; charset=" + CHARSET;
		} else {
			String boundary = "----afinal" + UUID.randomUUID().toString().replace("-", "");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
				out.write(e.getValue().getBytes(CHARSET));
				out.write("\r\n".getBytes(CHARSET));
			}
			for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
				out.write(Files.readAllBytes(e.getValue().toPath()));
				out.write("\r\n".getBytes(CHARSET));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			body = out.toByteArray();
			type = "multipart/form-data; boundary=" + boundary;
		}

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", type);
			con.setFixedLengthStreamingMode(body.length);
			OutputStream os = con.getOutputStream();
			os.write(body);
			os.close();
			final long count = body.length;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					cb.onLoading(count, count);
				}
			});
			int status = con.getResponseCode();
			if (status < 200 || status >= 300) throw new IOException("HTTP " + status);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) answer.write(buf, 0, n);
			in.close();
			return new String(answer.toByteArray(), CHARSET);
		} finally {
			con.disconnect();
		}
	}
}
