/*
 * Downloads a URL into a file under the SD card root over HttpURLConnection, by GET or by POST.
 * Both methods follow the same steps: validate the request, build the target path, return early if
 * the file already exists, create an empty file and then build the URL by UrlType. They then send
 * the request and, on status 200, stream the body to the file in 4096-byte chunks. Progress,
 * completion and errors go to the request's FileListener when one is set. On a non-200 status or
 * an exception the file is deleted, but the File object is still returned.
 */
package com.talriza.kit.utils.file;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * 文件下载方法 基于HttpURLConnection的底层实现
 */
public class DownloadHttpUtils {
	
	private static boolean isFileListenerExist(FileRequest fr){
		// Guards every listener callback; a null request or a missing listener makes all callbacks
		// no-ops.
		return fr!=null&&fr.getFileListener()!=null;
	}
	
	/**
	 * get下载文件 基于HttpURLConnection的底层实现
	 * 
	 * @param request	文件请求包装类
	 * @return		返回的文件
	 */
	public static File httpConnectionGet(FileRequest request) {
		Out.i("httpConnectionGet", "Download start.");
		File file = null;

		// No listener is reachable without a request, so this case returns null with no callback.
		if (request == null) {
			Out.w("The fileRequest is null.");
			return file;
		}
		
		if(MTextUtils.isEmpty(request.getUrl())){
			Out.w("The fileRequest url is null.");
			return file;
		}
		Out.w("The fileRequest url is "+request.getUrl());

		if (!MSysUtils.isSdCardExist()) {
			Out.w("Device no SDCard.");
			if(isFileListenerExist(request))request.getFileListener().onError(FileError.NoSD);
			return file;
		}

		//如果文件请求对象的下载路径不为空，下载路径就为文件请求对象下的下载路径，否则就读取设置的默认路径
		String mypath = "";
		// The chosen path is appended to the SD card root by plain string concatenation, so any
		// separator has to come from one of the two parts.
		if (MTextUtils.notEmpty(request.getPath())) {
			mypath = request.getPath();
		} else {
			mypath = Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
		}
		
		//拼接字符串获得最终目标路径
		String path = MFileUtils.getSDCardRoot() + mypath;
		Out.d("httpConnectionGet", "path=" + path);
		
		//最终保存的文件名，如果为空，就将请求地址用MD5加密作为文件名
		String fileName = request.getFileName();
		if (MTextUtils.isEmpty(fileName)) {
			// With no file name given, the name is derived from the request URL.
			fileName = MFileUtils.getMd5UrlName(request.getUrl());
		}
		String pathFileName = MFileUtils.addPathName(path, fileName);// 组成完整路径
		Out.i("图片下载路径", pathFileName + "");

		//查询文件是否存在
		try {
			// An existing file counts as already downloaded: the listener gets onError(FileExist),
			// yet the existing File is returned with no network request.
			if (MFileUtils.isFileExist(new File(pathFileName))) {
				Out.w("httpConnectionGet", "the file is exist.");
				if(isFileListenerExist(request))request.getFileListener().onError(FileError.FileExist);
				file = new File(pathFileName);
				return file;
			}
			Out.w("httpConnectionGet", "the file is not exist.");

			Out.d("pathFileName:" + pathFileName);
			// Runs before createNewFile, which throws an IOException when the parent directory
			// does not exist.
			MFileUtils.isPathExist(path, true);

			file = new File(pathFileName);

			//创建新文件
			boolean isCreate = file.createNewFile();
			Out.i("isCreate:" + isCreate);

			//判断请求方法类型为Get还是REST，生成最终的URL地址
			String httpUrl = "";
			// For any other UrlType httpUrl stays empty, so new URL("") throws
			// MalformedURLException and the catch block deletes the file and reports UNKNOW.
			if (request.getUrlType() == WebRequest.UrlType.PURL) {
				httpUrl = HttpUtils.UrlParameter(request);
			} else if (request.getUrlType() == WebRequest.UrlType.REST) {
				httpUrl = HttpUtils.UrlRest(request);
			}
			Out.w("DownloadHttpUtils", "httpConnectionGet Get to " + httpUrl);

			//URL连接对象
			HttpURLConnection httpCon = (HttpURLConnection) (new URL(httpUrl)).openConnection();
			httpCon.setRequestMethod("GET");

			//设置请求头
			for (String key : request.getHeader().keySet()) {
				httpCon.setRequestProperty(key, request.getHeader().get(key));
			}

			//设置Cookie
			if (MTextUtils.notEmpty(request.getCookies())) {
				httpCon.setRequestProperty("Cookie", request.getCookies());
			}

			// setConnectTimeout takes milliseconds, so getTimeOut is read in milliseconds.
			httpCon.setConnectTimeout(request.getTimeOut());
			httpCon.setDoInput(true);
			httpCon.setUseCaches(false);

			// getResponseCode sends the request, so all headers and the cookie must be set before
			// this line.
			int status = httpCon.getResponseCode();
			/** 获取Cookie */
			httpCon.getHeaderField("set-cookie");

			/** 获取头列表 */
			HashMap<String, String> header = new HashMap<String, String>();
			for (String key : httpCon.getHeaderFields().keySet()) {
				header.put(key, MTextUtils.ListToString(httpCon.getHeaderFields().get(key)));
			}

			int total = 0;
			// The HashMap lookup is case-sensitive; if "Content-Length" is absent, the
			// NullPointerException is caught and total stays 0, so onProcess then reports a total
			// of 0. For example, "2048" parses to 2048 after any ';' from the joined list value is
			// removed.
			try {
				String contentLen = header.get("Content-Length");
				contentLen = contentLen.replace(";", "");
				total = Integer.parseInt(contentLen);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Out.d("file total:" + total);

			//状态码为200说明读取请求头成功，开始读取响应体内容
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream is = httpCon.getInputStream();//获取输入流
				Out.w("httpConnectionGet ", "file " + file.getPath());
				OutputStream output = new FileOutputStream(file);
				int downloadBytes = 0;
				byte[] buffer = new byte[4096];
				int temp;
				// downloadBytes is cumulative, and onProcess fires before each chunk is written;
				// with a 4096-byte buffer a 10000-byte body needs at least three reads.
				while ((temp = is.read(buffer)) != -1) {
					downloadBytes += temp;
					Out.d("file download:" + downloadBytes);
					if(isFileListenerExist(request))request.getFileListener().onProcess(total, downloadBytes);
					output.write(buffer, 0, temp);
				}
				output.flush();
				output.close();

				//将文件和文件名传给请求监听器
				if(isFileListenerExist(request)){
					// Success is judged by MFileUtils.isFileExist on the written file, and
					// pathFileName is passed back either way.
					if (MFileUtils.isFileExist(file)) {
						request.getFileListener().onComplete(true, pathFileName);
					} else {
						request.getFileListener().onComplete(false, pathFileName);
					}
				}
			} else {
				// Removing the empty file keeps the next call from taking the already-exists
				// branch; the returned File then names a deleted path.
				file.delete();// 删除空文件，下次重新下载
				if(isFileListenerExist(request))request.getFileListener().onError(FileError.StatusError);
			}

			//断开链接
			httpCon.disconnect();
		} catch (Exception e) {
			//出现异常，返回错误的监听器
			Out.e("httpConnectionGet have a Exception:");
			e.printStackTrace();
			// file is non-null only once the path was built, so the delete drops partial data and
			// lets a retry download again.
			if (file != null) file.delete();// 删除空文件或未下载完的文件，下次重新下载
			if(isFileListenerExist(request))request.getFileListener().onError(FileError.UNKNOW);
		}
		Out.i("httpConnectionGet", "Download end.");
		// A non-null result does not show success, because failures after file creation also
		// return it; only the listener callbacks tell the cases apart.
		return file;
	}

	/**
	 * post下载文件 基于HttpURLConnection的底层实现
	 * 
	 * @param request	文件请求包装类
	 * @return		返回的文件
	 */
	public static File httpConnectionPost(FileRequest request) {
		Out.i("FilehttpConnectionPost", "Download start.");
		//文件对象
		File file = null;

		if (request == null) {
			Out.w("The fileRequest is null.");
			return file;
		}

		//查询SD卡是否存在
		if (!MSysUtils.isSdCardExist()) {
			Out.w("Device no SDCard.");
			if(isFileListenerExist(request))request.getFileListener().onError(FileError.NoSD);
			return file;
		}

		// Unlike GET, the request path is used with no config fallback and the URL is not checked
		// for emptiness.
		String path = MFileUtils.getSDCardRoot() + request.getPath();
		String fileName = request.getFileName();
		if (MTextUtils.isEmpty(fileName)) {
			fileName = MFileUtils.getMd5UrlName(request.getUrl());
		}
		String pathFileName = MFileUtils.addPathName(path, fileName);// 组成完整路径
		Out.i("图片下载路径", pathFileName + "");
		try {
			if (MFileUtils.isFileExist(new File(pathFileName))) {
				Out.w("httpConnectionGet", "the file is exist.");
				if(isFileListenerExist(request))request.getFileListener().onError(FileError.FileExist);
				file = new File(pathFileName);
				return file;
			}
			Out.w("httpConnectionGet", "the file is not exist.");

			Out.d("pathFileName:" + pathFileName);
			MFileUtils.isPathExist(path, true);// 创建文件夹

			file = new File(pathFileName);

			boolean isCreate = file.createNewFile();
			Out.i("isCreate:" + isCreate);

			String httpUrl = "";
			if (request.getUrlType() == WebRequest.UrlType.PURL) {
				httpUrl = HttpUtils.UrlParameter(request);
			} else if (request.getUrlType() == WebRequest.UrlType.REST) {
				httpUrl = HttpUtils.UrlRest(request);
			}

			Out.w("DownloadHttpUtils","httpClient Post to "+httpUrl);
			HttpURLConnection con = (HttpURLConnection) (new URL(httpUrl)).openConnection();
			con.setRequestMethod("POST");

			// These fixed headers are set first, so a request header with the same key in the loop
			// below replaces them.
			con.setRequestProperty("accept", "*/*");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; .NET4.0C; Tablet PC 2.0)");
			// 填入头信息
			for (String key : request.getHeader().keySet()) {
				con.setRequestProperty(key, request.getHeader().get(key));
			}
			// 处理cookie
			if (MTextUtils.notEmpty(request.getCookies())) {
				con.setRequestProperty("Cookie", request.getCookies());
			}

			// 处理头信息
			Out.i("Header is Reday!");

			String co = "" + request.getCookies();
			if (MTextUtils.notEmpty(co)) {
				Out.i("send cookies value is set.");
				con.setRequestProperty("Cookie", co);
			}// 如果是带COOKIE的请求，设置之。

			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(true);
			con.setConnectTimeout(request.getTimeOut());

			String params = "";
			// Values are URL-encoded and joined in the map's iteration order, for example
			// {a=1, b=2} gives "a=1&b=2" once the trailing "&" is removed.
			for (String key : request.getParam().keySet()) {
				params = params + key + "=" + MTextUtils.urlEncode(request.getParam().get(key) + "") + "&";
			}
			// An empty parameter map leaves params empty, so the body sent is empty.
			int len = params.length();
			if (len > 0) {
				params = params.substring(0, len - 1);
			}
			// Headers must be set before connect; the body has to be fully written and closed
			// before getHeaderFields and getResponseCode read the response.
			con.connect();

			PrintWriter out = new PrintWriter(con.getOutputStream());
			out.print(params);
			out.flush();
			out.close();

			/** 获取头列表 */
			HashMap<String, String> header = new HashMap<String, String>();
			// Reading header fields here completes the exchange, after the POST body has been
			// sent.
			for (String key : con.getHeaderFields().keySet()) {
				header.put(key, MTextUtils.ListToString(con.getHeaderFields().get(key)));
			}

			int status = con.getResponseCode();
			int total = 0;
			try {
				String contentLen = header.get("Content-Length");
				contentLen = contentLen.replace(";", "");
				total = Integer.parseInt(contentLen);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Out.d("file total:" + total);

			if (status == HttpURLConnection.HTTP_OK) {

				OutputStream output = new FileOutputStream(file);
				InputStream is = con.getInputStream();
				int downloadBytes = 0;
				byte[] buffer = new byte[4096];
				int temp;
				while ((temp = is.read(buffer)) != -1) {
					downloadBytes += temp;
					Out.d("file download:" + downloadBytes);
					if(isFileListenerExist(request))request.getFileListener().onProcess(total, downloadBytes);
					output.write(buffer, 0, temp);

				}
				output.flush();
				output.close();

				if(isFileListenerExist(request)){
					if (MFileUtils.isFileExist(file)) {
						request.getFileListener().onComplete(true, pathFileName);
					} else {
						request.getFileListener().onComplete(false, pathFileName);
					}
				}

			}else{
				file.delete();// 删除空文件，下次重新下载
				if(isFileListenerExist(request))request.getFileListener().onError(FileError.StatusError);
			}

			con.disconnect();
		} catch (Exception e) {
			// This catch block only deletes the partial file and reports UNKNOW; it logs nothing,
			// unlike the GET method.
			if (file != null) file.delete();// 删除空文件或未下载完的文件，下次重新下载
			if(isFileListenerExist(request))request.getFileListener().onError(FileError.UNKNOW);
		}
		Out.i("FilehttpConnectionPost", "download end!");
		return file;
	}

}
