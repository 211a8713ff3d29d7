/*
 * Tests HttpUtils' two URL builders, its four transports (client and connection, GET and POST) and
 * HttpStatusUtils' status mapping. Most tests call the test server at HOST.
 * connectionRequestsSendEveryCookie starts its own JDK HttpServer so it can see the raw Cookie
 * header. login() builds a request with the shared test account, used as a plain URL and as a REST
 * URL.
 */
package com.talriza.kit.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.quavoro.alizeewine.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	static final String HOST = "http://www.shop.example";

	static WebRequest login(String url) {
		WebRequest r = new WebRequest();
		r.setUrl(url);
		r.addParam("LoginName", TestSupport.USER).addParam("Password", TestSupport.PASS);
		return r;
	}

	@Test
	public void buildsQueryAndRestUrls() {
		WebRequest purl = new WebRequest();
		purl.setUrl("http://h/p?x=1");
		purl.addParam("q", "红 酒");
		// The value is UTF-8 percent-encoded with the space as '+', and is joined with '&' because
		// the URL already has a query.
		assertEquals("http://h/p?x=1&q=%E7%BA%A2+%E9%85%92", HttpUtils.UrlParameter(purl));

		WebRequest rest = new WebRequest();
		rest.setUrl("http://h/api");
		rest.setMethod("user");
		// UrlRest joins URL, method and each parameter with '/'. The space becomes %20 here, not
		// the '+' of the query form.
		rest.addParam("a b").addParam("7");
		assertEquals("http://h/api/user/a%20b/7", HttpUtils.UrlRest(rest));
	}

	@Test
	public void getsAndPostsBothUrlFormsThroughBothTransports() throws Exception {
		TestSupport.waitForServer();
		WebRequest search = new WebRequest();
		search.setUrl(HOST + "/Service/Product/GetProductListByType?page=1");
		search.addParam("title", "干红");
		WebPage page = HttpUtils.httpClientGet(search);
		assertEquals(200, page.getStatus());
		assertTrue(page.getHtml().contains("波尔多干红 2018"));
		// The map ignores case, so the lookup works whatever case the transport gives the header
		// name.
		Map<String, String> header = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		header.putAll(page.getHeader());
		assertEquals("application/json; charset=utf-8", header.get("Content-Type"));

		WebRequest version = new WebRequest();
		// As REST, this URL becomes HOST/Service/Update/Index.
		version.setUrlType(WebRequest.UrlType.REST);
		version.setUrl(HOST + "/Service");
		version.setMethod("Update");
		version.addParam("Index");
		page = HttpUtils.httpConnectionGet(version);
		assertEquals(200, page.getStatus());
		assertEquals("2", JsonParser.parseString(page.getHtml()).getAsJsonObject()
				.getAsJsonObject("data").get("VersionCode").getAsString());

		WebRequest restLogin = login(HOST + "/Service/User");
		restLogin.setUrlType(WebRequest.UrlType.REST);
		restLogin.setMethod("Login");
		page = HttpUtils.httpClientPost(restLogin);
		// Both transports must return exactly the cookie the server set, built from the Token in
		// the body.
		assertEquals(tokenCookie(page), page.getCookies());
		page = HttpUtils.httpConnectionPost(restLogin);
		assertEquals(tokenCookie(page), page.getCookies());
	}

	@Test
	public void connectionPostSendsFormValuesEncoded() throws Exception {
		String mobile = TestSupport.newMobile();
		TestSupport.register(mobile, "wine&dine8");
		WebRequest r = new WebRequest();
		r.setUrl(HOST + "/Service/User/Login");
		r.addParam("LoginName", mobile).addParam("Password", "wine&dine8");
		WebPage page = HttpUtils.httpConnectionPost(r);
		assertTrue(page.getHtml(), page.getHtml().contains("登录成功"));
	}

	@Test
	public void connectionRequestsSendEveryCookie() throws Exception {
		final List<String> sent = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back from getAddress() below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Records the Cookie header values as one string; a request with no Cookie header
			// would record "null".
			sent.add(String.valueOf(ex.getRequestHeaders().get("Cookie")));
			// A length of -1 sends the 200 with no body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		try {
			WebRequest r = new WebRequest();
			r.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			r.getCookiesList().add("token=1");
			r.getCookiesList().add("city=gz");
			HttpUtils.httpConnectionGet(r);
			HttpUtils.httpConnectionPost(r);
		} finally {
			server.stop(0);
		}
		// One request each from the connection GET and the connection POST.
		assertEquals(2, sent.size());
		for (String cookies : sent)
			assertTrue(cookies, cookies.contains("token=1") && cookies.contains("city=gz"));
	}

	/** The cookie the server sets with a login's answer: its token. */
	static String tokenCookie(WebPage page) {
		// For example, a body whose data.Token is "abc" gives "token=abc; Path=/".
		return "token=" + JsonParser.parseString(page.getHtml()).getAsJsonObject().getAsJsonObject("data")
				.get("Token").getAsString() + "; Path=/";
	}

	@Test
	public void badStatusIsMappedToMinusOneWithItsInfo() throws Exception {
		TestSupport.waitForServer();
		WebRequest missing = new WebRequest();
		missing.setUrl(HOST + "/files/none.png");
		WebPage page = HttpUtils.httpClientGet(missing);
		assertEquals(404, page.getStatus());
		// setStatus maps the raw 404 to -1 and fills the status info text.
		HttpStatusUtils.setStatus(page);
		assertEquals(-1, page.getStatus());
		// The expected text uses full-width colons and must match them exactly.
		assertEquals("type：Request Error ; info：404 Not Found", page.getStatusInfoMaition());

		page = HttpUtils.httpConnectionPost(login(HOST + "/Service/User/Login"));
		HttpStatusUtils.setStatus(page);
		assertEquals(0, page.getStatus());
		assertEquals("type：success ; info：200 OK", page.getStatusInfoMaition());
		// A code with no known description gets this fallback text.
		assertEquals("no infomaition about 418", HttpStatusUtils.getInfomation(418));
	}
}
