/*
 * Turns an HTTP status code into a readable description and reduces a WebPage's status to a
 * success flag. getInfomation picks a class from the code's hundreds range and then text for the
 * exact code, and isSuccess tests the 2xx range. setStatus combines both: it stores the
 * description, then overwrites the numeric status with 0 or -1. HttpHolder's worker calls
 * setStatus once on each finished page, after copying its url and flag.
 */
package com.talriza.kit.utils.http;

public class HttpStatusUtils {

	/**
	 * Never returns null, because every branch assigns a string.
	 */
	public static String getInfomation(int statusCode) {
		String infoMaition = null;
		// Each range first sets a class prefix and then appends the code's text, so 404 gives
		// "type：Request Error ; info：404 Not Found".
		if (0 < statusCode && statusCode < 200) {// 信息
			infoMaition = "type：message in progress ; info：";
			switch (statusCode) {
			case 100:
				infoMaition += "100 Continue";
				break;
			case 101:
				infoMaition += "101 Switching Protocols";
				break;
			case 102:
				infoMaition += "102 Processing";
				break;
			default:
				// A code inside a range but not listed replaces the whole string, prefix included,
				// so 203 yields "no infomaition about 203".
				infoMaition = "no infomaition about " + statusCode;
				break;
			}
		} else if (200 <= statusCode && statusCode < 300) {// 成功
			infoMaition = "type：success ; info：";
			switch (statusCode) {
			case 200:
				infoMaition += "200 OK";
				break;
			case 201:
				infoMaition += "201 Created";
				break;
			case 202:
				infoMaition += "202 Accepted";
				break;
			case 204:
				infoMaition += "204 No Content";
				break;
			case 205:
				infoMaition += "205 Reset Content";
				break;
			case 206:
				infoMaition += "206 Partial Content";
				break;
			case 207:
				infoMaition += "207 Multi-Status";
				break;
			default:
				infoMaition = "no infomaition about " + statusCode;
				break;
			}
		} else if (300 <= statusCode && statusCode < 400) {// 重定向
			infoMaition = "type：redirection ; info：";
			switch (statusCode) {
			case 300:
				infoMaition += "300 Multiple Choices";
				break;
			case 301:
				infoMaition += "301 Moved Permanently";
				break;
			case 302:
				infoMaition += "302 Found";
				break;
			case 303:
				infoMaition += "303 See Other";
				break;
			case 304:
				infoMaition += "304 Not Modified";
				break;
			case 305:
				infoMaition += "305 Use Proxy";
				break;
			case 306:
				infoMaition += "306 Switch Proxy";
				break;
			case 307:
				infoMaition += "307 Temporary Redirect";
				break;
			default:
				infoMaition = "no infomaition about " + statusCode;
				break;
			}
		} else if (400 <= statusCode && statusCode < 500) {// 请求错误
			infoMaition = "type：Request Error ; info：";
			switch (statusCode) {
			case 400:
				infoMaition += "400 Bad Request";
				break;
			case 401:
				infoMaition += "401 Unauthorized";
				break;
			case 402:
				infoMaition += "402 Payment Required";
				break;
			case 403:
				infoMaition += "403 Forbidden";
				break;
			case 404:
				infoMaition += "404 Not Found";
				break;
			case 405:
				infoMaition += "405 Method Not Allowed";
				break;
			case 406:
				infoMaition += "406 Not Acceptable";
				break;
			case 408:
				infoMaition += "408 Request Timeout";
				break;
			case 409:
				infoMaition += "409 Conflict";
				break;
			case 410:
				infoMaition += "410 Gone";
				break;
			case 411:
				infoMaition += "411 Length Required";
				break;
			case 412:
				infoMaition += "412 Precondition Failed";
				break;
			case 414:
				infoMaition += "414 Request-URI Too Long";
				break;
			case 417:
				infoMaition += "417 Expectation Failed";
				break;
			case 422:
				infoMaition += "422 Unprocessable Entity";
				break;
			case 423:
				infoMaition += "423 Locked";
				break;
			case 424:
				infoMaition += "424 Failed Dependency";
				break;
			case 425:
				infoMaition += "425 Unordered Collection";
				break;
			case 426:
				infoMaition += "426 Upgrade Required";
				break;
			case 449:
				infoMaition += "449 Retry With";
				break;
			default:
				infoMaition = "no infomaition about " + statusCode;
				break;
			}
		} else if (500 <= statusCode && statusCode < 600) {// 服务器错误
			infoMaition = "type：Server Error ; info：";
			switch (statusCode) {
			case 500:
				infoMaition += "500 Internal Server Error";
				break;
			case 501:
				infoMaition += "501 Not Implemented";
				break;
			case 502:
				infoMaition += "502 Bad Gateway";
				break;
			case 503:
				infoMaition += "503 Service Unavailable";
				break;
			case 504:
				infoMaition += "504 Gateway Timeout";
				break;
			case 507:
				infoMaition += "507 Insufficient Storage";
				break;
			case 508:
				infoMaition += "508 Loop Detected";
				break;
			case 510:
				infoMaition += "510 Not Extended";
				break;
			default:
				infoMaition = "no infomaition about " + statusCode;
				break;
			}
		} else {
			// Zero, negative codes and codes of 600 or more land here, so -1 gives "no infomaition
			// about -1".
			infoMaition = "no infomaition about ";
			infoMaition += statusCode;
		}
		return infoMaition;
	}


	/**
	 * 判断网络是否是处于正常状态
	 * */
	public static boolean isSuccess(int statusCode) {
		// The range is half-open: 200 and 299 count as success, 300 does not.
		return 200 <= statusCode && statusCode < 300;
	}

	
	/***
	 * 根据网络状态，设定相应的对象属性信息
	 * 
	 * @param webpage
	 */
	public static void setStatus(WebPage webpage) {
		// The description must be built from the raw code before the status is overwritten. A
		// second call would read 0 or -1 and store "no infomaition about 0" or "no infomaition
		// about -1", and a 0 would then become -1.
		int statusCode = webpage.getStatus();
		String info = HttpStatusUtils.getInfomation(statusCode);
		webpage.setStatusInfoMaition(info);
		// After this, the page's status holds only 0 for 2xx or -1 for anything else. The original
		// code then survives only inside the description string.
		if (HttpStatusUtils.isSuccess(statusCode))
			webpage.setStatus(0);
		else
			webpage.setStatus(-1);
	}
}
