// Stand-in for the shop's backend: serves it on 127.0.0.1 (http 80, https 443), files and pictures included.
package shopserver;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Usage: ShopServer [seedFile], run from the project root. */
public final class ShopServer {
	static final Path FILES = Path.of("stubs/server/files").toAbsolutePath();
	static final Path WORK = Path.of("target/server").toAbsolutePath();
	static final Path UPLOADS = WORK.resolve("uploads");
	static final char[] PASS = "shopserver".toCharArray();

	/** One request: its fields come from the query and the body, names matched ignoring case. */
	record Req(String method, String path, Map<String, String> params, Map<String, Upload> files) {
		String p(String name) {
			String v = params.get(name);
			return v == null || v.equals("null") ? "" : v.trim();
		}
	}

	record Upload(String fileName, byte[] bytes) {
	}

	/** cookie, when set, goes out as Set-Cookie. */
	record Reply(int status, String type, byte[] body, String cookie) {
		Reply(int status, String type, byte[] body) {
			this(status, type, body, null);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Path seed = Path.of(args.length > 0 ? args[0] : "stubs/server/seed.json");
		Files.createDirectories(UPLOADS);
		Path keystore = WORK.resolve("keystore.jks");
		Files.deleteIfExists(keystore);
		keytool(keystore);
		Path outbox = WORK.resolve("sms-outbox.txt");
		Files.write(outbox, new byte[0]);
		Shop shop = new Shop(Files.readString(seed, UTF_8), outbox, UPLOADS);

		// NanoHTTPD writes header names as given (Content-Length, Set-Cookie), as web servers do.
		for (int port : new int[] { 80, 443 }) {
			NanoHTTPD server = new NanoHTTPD("127.0.0.1", port) {
				@Override
				public Response serve(IHTTPSession session) {
					return ShopServer.serve(shop, session);
				}

				@Override
				protected boolean useGzipWhenAccepted(Response r) {
					return false;
				}
			};
			if (port == 443)
				server.makeSecure(ssl(keystore).getServerSocketFactory(), null);
			server.start(30000, false);
		}
		System.out.println("ShopServer ready");
		System.out.flush();
	}

	static void keytool(Path keystore) throws Exception {
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-keyalg", "RSA", "-alias", "shop", "-storetype", "JKS", "-keystore", keystore.toString(),
				"-storepass", "shopserver", "-keypass", "shopserver", "-dname", "CN=www.shop.example", "-ext",
				"SAN=dns:www.shop.example,dns:www.wineshop.example,dns:www.winestore.example,ip:127.0.0.1",
				"-validity", "3650").redirectErrorStream(true).start();
		String log = new String(p.getInputStream().readAllBytes(), UTF_8);
		if (p.waitFor() != 0)
			throw new IllegalStateException("keytool failed: " + log);
	}

	static SSLContext ssl(Path keystore) throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = Files.newInputStream(keystore)) {
			store.load(in, PASS);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, PASS);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	static Response serve(Shop shop, IHTTPSession ex) {
		try {
			String path = ex.getUri();
			String length = ex.getHeaders().get("content-length");
			byte[] body = ex.getInputStream().readNBytes(length == null ? 0 : Integer.parseInt(length.trim()));
			Reply reply;
			if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
				Path f = local(path);
				reply = f == null ? null : new Reply(200, mime(f), Files.readAllBytes(f));
			} else {
				Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				Map<String, Upload> files = new HashMap<>();
				form(ex.getQueryParameterString(), params);
				String type = ex.getHeaders().get("content-type");
				if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
					multipart(body, type, params, files);
				else
					form(new String(body, UTF_8), params);
				Req req = new Req(ex.getMethod().name(), path, params, files);
				reply = path.equals("/Service/Img/Index") ? image(req) : shop.handle(req);
			}
			if (reply == null)
				reply = new Reply(404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
			Response r = NanoHTTPD.newFixedLengthResponse(Status.lookup(reply.status()), reply.type(),
					new ByteArrayInputStream(reply.body()), reply.body().length);
			r.addHeader("Cache-Control", "no-store");
			if (reply.cookie() != null)
				r.addHeader("Set-Cookie", reply.cookie());
			return r;
		} catch (Exception e) {
			e.printStackTrace();
			return NanoHTTPD.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain; charset=utf-8", "");
		}
	}

	static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (!key.isEmpty())
				params.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
	}

	static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Parts become fields, or uploads when they carry a filename. Latin-1 keeps the bytes as they are. */
	static void multipart(byte[] body, String type, Map<String, String> params, Map<String, Upload> files) {
		Matcher b = BOUNDARY.matcher(type);
		if (!b.find())
			return;
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0)
				continue;
			String head = part.substring(0, end), data = part.substring(end + 4);
			if (data.endsWith("\r\n"))
				data = data.substring(0, data.length() - 2);
			Matcher name = NAME.matcher(head), fileName = FILENAME.matcher(head);
			if (!name.find())
				continue;
			byte[] bytes = data.getBytes(ISO_8859_1);
			if (fileName.find())
				files.put(name.group(1), new Upload(fileName.group(1), bytes));
			else
				params.put(name.group(1), new String(bytes, UTF_8));
		}
	}

	/** The file a served path (/files/x under stubs/server/files, /uploads/x under target/server/uploads) names. */
	static Path local(String path) {
		Path base = path.startsWith("/files/") ? FILES : path.startsWith("/uploads/") ? UPLOADS : null;
		if (base == null)
			return null;
		Path f = base.resolve(path.substring(path.indexOf('/', 1) + 1)).normalize();
		return f.startsWith(base) && Files.isRegularFile(f) ? f : null;
	}

	static String mime(Path f) {
		String n = f.getFileName().toString().toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		if (n.endsWith(".html"))
			return "text/html; charset=utf-8";
		return n.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
	}

	/** Img/Index: the picture scaled to cover width x height, centred, the overflow cut off. */
	static Reply image(Req req) throws IOException {
		String name = req.p("fileName");
		Path f = local(name.startsWith("/") ? name : "/files/" + name);
		BufferedImage src = f == null ? null : ImageIO.read(f.toFile());
		if (src == null)
			return null;
		int w = size(req.p("width"), src.getWidth()), h = size(req.p("height"), src.getHeight());
		double scale = Math.max((double) w / src.getWidth(), (double) h / src.getHeight());
		int sw = (int) Math.ceil(src.getWidth() * scale), sh = (int) Math.ceil(src.getHeight() * scale);
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(out, "png", png);
		return new Reply(200, "image/png", png.toByteArray());
	}

	static int size(String text, int fallback) {
		try {
			return Math.max(1, Math.min(4000, Integer.parseInt(text)));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
