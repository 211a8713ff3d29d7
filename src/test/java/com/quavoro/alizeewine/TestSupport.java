package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.talriza.NetBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.bean.UserAddressModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared by the tests: waits for the stand-in server that `mvn test` starts, lets the network
 * answer, reads the SMS outbox, logs the seeded user in through LoginActivity, registers fresh
 * users through RegisterActivity and asks the server directly.
 */
public class TestSupport {

	public static final String USER = "13800000000";
	public static final String PASS = "123456";
	static final File OUTBOX = new File("target/server/sms-outbox.txt");

	public static void waitForServer() throws Exception {
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", 80)) {
				if (new File("target/server/keystore.jks").length() > 0)
					return;
			} catch (Exception notYet) {
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the stand-in server did not start");
	}

	/** Runs the main looper until the condition holds, while the network answers. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Waits until a toast with this text shows. */
	public static void idleUntilToast(final String text) throws Exception {
		idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** The newest code the server sent to this mobile. */
	public static String smsCode(String mobile) throws Exception {
		List<String> lines = Files.readAllLines(OUTBOX.toPath(), StandardCharsets.UTF_8);
		for (int i = lines.size() - 1; i >= 0; i--) {
			String[] parts = lines.get(i).trim().split("\\s+");
			if (parts[0].equals(mobile))
				return parts[1];
		}
		throw new AssertionError("no code for " + mobile);
	}

	public static void type(Activity ac, int id, String text) {
		((EditText) ac.findViewById(id)).setText(text);
	}

	/** Logs in through LoginActivity as a user would. */
	public static void logIn(String mobile, String pass) throws Exception {
		waitForServer();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent())
				.setup().get();
		type(login, R.id.et_phone, mobile);
		type(login, R.id.et_password, pass);
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(() -> login.isFinishing());
		assertTrue(MApplication.getToken().length() > 0);
	}

	public static void logIn() throws Exception {
		logIn(USER, PASS);
	}

	static final AtomicInteger FRESH = new AtomicInteger();

	/** A mobile no test has used yet. */
	public static String newMobile() {
		return String.format("139%08d", (System.currentTimeMillis() / 10 + FRESH.incrementAndGet() * 7919L) % 100000000L);
	}

	/** Registers through RegisterActivity as a user would: asks for a code, reads it, registers. */
	public static void register(String mobile, String pass) throws Exception {
		waitForServer();
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		type(reg, R.id.et_phonenum, mobile);
		reg.findViewById(R.id.btn_getcode).performClick();
		idleUntilToast("**验证码已发送**");
		type(reg, R.id.et_code, smsCode(mobile));
		type(reg, R.id.et_password, pass);
		type(reg, R.id.et_repassword, pass);
		reg.findViewById(R.id.btn_finish).performClick();
		idleUntil(() -> reg.isFinishing());
	}

	/** The logged-in user as the server now holds it. */
	public static JsonObject currentUser() throws Exception {
		return JsonParser.parseString(post("/Service/User/CurrentUser", "token", MApplication.getToken()))
				.getAsJsonObject().getAsJsonObject("data");
	}

	/** POSTs name/value pairs to the stand-in server, as the app's calls do, and returns the JSON answer. */
	public static String post(String path, String... nameValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2)
			form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		HttpURLConnection con = (HttpURLConnection) new URL("http://www.shop.example" + path).openConnection();
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** What the server answers to a call of the logged-in user, read into the app's envelope. */
	public static <T> NetBean<T, T> ask(Class<T> type, String path, String... nameValues) throws Exception {
		String[] all = Arrays.copyOf(nameValues, nameValues.length + 2);
		all[nameValues.length] = "token";
		all[nameValues.length + 1] = MApplication.getToken();
		return new Gson().fromJson(post(path, all), TypeToken.getParameterized(NetBean.class, type, type).getType());
	}

	/** The product as the app gets it for the logged-in user (the extra DetailActivity is started with). */
	public static ProductModel product(String id) throws Exception {
		return ask(ProductModel.class, "/Service/Product/BaseInfoDetail", "id", id).getData();
	}

	/** Registers a fresh user through RegisterActivity and logs in as that user; returns the mobile. */
	public static String newUser() throws Exception {
		String mobile = newMobile();
		register(mobile, PASS);
		logIn(mobile, PASS);
		return mobile;
	}

	/** Forgets the logged-in user, as after logging out. */
	public static void logOut() {
		MApplication.setUsermodel(null);
		MApplication.setToken(null);
	}

	/** Adds an address in 广州市越秀区 (phone 13912345678) for the logged-in user straight on the server; returns its id. */
	public static String addAddress(String name, String detail, boolean isDefault) throws Exception {
		return ask(UserAddressModel.class, "/Service/Address/Add", "Name", name, "Mobile", "13912345678",
				"ProvinceCode", "440000", "CityCode", "440100", "RegionCode", "440104", "AreaFullName", "",
				"DetailAddress", detail, "IsDefault", isDefault ? "1" : "0").getData().getId();
	}

	/** The text a view shows, found under a screen, a dialog or a view. */
	public static String text(Activity ac, int id) {
		return text(ac.getWindow().getDecorView(), id);
	}

	public static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The screen this one started last, which must be a cls, set up from its Intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** Taps the view and returns the screen it starts, which must be a cls. */
	public static <T extends Activity> T next(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return next(from, cls);
	}

	/** The product's DetailActivity, started with the product as its extra. */
	public static DetailActivity detail(ProductModel p) {
		return Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra(ProductModel.getSerialversionuid(), p)).setup().get();
	}

	/** Opens 系统设置 and waits for its version check to answer. */
	public static SystemSetActivity settings() throws Exception {
		waitForServer();
		SystemSetActivity ac = Robolectric.buildActivity(SystemSetActivity.class, new Intent()).setup().get();
		loaded(ac);
		return ac;
	}

	/** Waits until the screen's title bar stops showing that it loads (its request has answered). */
	public static void loaded(Activity ac) throws Exception {
		idleUntil(() -> ac.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
	}

	/** The logged-in user's order with this id as the server now holds it, or null. */
	public static OrderModel order(String id) throws Exception {
		for (int page = 1;; page++) {
			NetBean<OrderModel, OrderModel> bean = ask(OrderModel.class, "/Service/Order/List", "page", "" + page,
					"status", "", "refundStatus", "");
			for (OrderModel o : bean.getDatas())
				if (o.getId().equals(id))
					return o;
			if (page >= bean.getPagecount())
				return null;
		}
	}

	/** Scrolls the list inside a PullToRefreshView to its end and pulls it up with a finger, as to load more. */
	public static void pullUp(Activity ac, int listId) throws Exception {
		final ListView lv = (ListView) ac.findViewById(listId);
		lv.setSelection(lv.getCount() - 1);
		idleUntil(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		View v = ac.findViewById(R.id.pullToRefreshView);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 370; y >= 100; y -= 30)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}
