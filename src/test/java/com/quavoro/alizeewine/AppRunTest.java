/*
 * Runs the app from its launch intent with no one logged in, advancing the main looper by hand.
 * The splash's 3 s delay runs first, then MainActivity is built from the intent the splash
 * started. Each load is awaited with TestSupport.idleUntil on adapter contents. Product lists are
 * compared as id strings built by ids from the ProductModel items that products reads. Later steps
 * load the next page with a pull-up gesture, recreate the activity and switch the product type.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.alizeewine.bean.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, and the README's start command: the app from its launcher (MApplication, SplashActivity,
 * after 3 s MainActivity) on the catalogue tab with the server's banners, types and the first type's
 * products. Prints what the main screen shows and draws it into target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunTest {

	@Test
	public void splashThenTheCatalogueWithBannersTypesAndPagedProducts() throws Exception {
		TestSupport.waitForServer();
		TestSupport.logOut();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quavoro.alizeewine");
		ActivityController<SplashActivity> sc = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		// Moving the looper clock 3 s forward runs the splash's delayed start;
		// getNextStartedActivity then returns that intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(sc.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		sc.pause().stop().destroy();

		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = mc.get();
		ListView types = main.findViewById(R.id.list_type);
		ListView wines = main.findViewById(R.id.listView);
		ViewPager banner = main.findViewById(R.id.viewPager);
		// The first page of the first type holds 10 products, and the banner pager holds 3 pages.
		TestSupport.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3
				&& products(wines).size() == 10);
		assertEquals("爱丽泽红酒", TestSupport.text(main, R.id.tv_title));
		assertEquals(List.of("红葡萄酒", "白葡萄酒", "起泡酒", "甜酒"), texts(types, R.id.tv_type));
		assertEquals("波尔多干红 2018", products(wines).get(0).getName());
		assertEquals("1 2 3 4 5 6 7 8 9 10", ids(wines));

		// One more second of looper time lets images and layout settle. NATIVE graphics mode makes
		// drawing into the bitmap produce real pixels.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("---- the main screen shows:\n" + shown(main.getWindow().getDecorView()));
		View root = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream needs the target
		// directory to exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("---- screenshot: target/main-screen.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");

		// The pull-up loads page 2, which adds ids 11 and 12, so the first type has 12 products.
		pullUp(wines);
		TestSupport.idleUntil(() -> products(wines).size() > 10);
		assertEquals("1 2 3 4 5 6 7 8 9 10 11 12", ids(wines));

		// After recreate the list starts again at page one. The extra second of wall-clock time
		// would let a stray second-page load show up, so the assertion also shows that none came.
		mc.recreate();
		ListView newTypes = mc.get().findViewById(R.id.list_type);
		ListView newWines = mc.get().findViewById(R.id.listView);
		long settled = System.currentTimeMillis() + 1000;
		TestSupport.idleUntil(() -> newTypes.getAdapter() != null && System.currentTimeMillis() > settled);
		assertEquals("1 2 3 4 5 6 7 8 9 10", ids(newWines));

		// Tapping the second type replaces the list with that type's products, ids 13 to 16.
		shadowOf(newTypes).performItemClick(1);
		TestSupport.idleUntil(() -> products(newWines).size() > 0);
		assertEquals("13 14 15 16", ids(newWines));
		mc.pause().stop().destroy();
	}

	/**
	 * Reads adapter items rather than views and skips header and footer positions; an unset
	 * adapter gives an empty list.
	 */
	static List<ProductModel> products(ListView lv) {
		List<ProductModel> list = new ArrayList<ProductModel>();
		ListAdapter a = lv.getAdapter();
		for (int p = lv.getHeaderViewsCount(); a != null && p < a.getCount() - lv.getFooterViewsCount(); p++)
			list.add((ProductModel) a.getItem(p));
		return list;
	}

	/**
	 * For example ids 1, 2 and 3 give "1 2 3".
	 */
	static String ids(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (ProductModel p : products(lv))
			b.append(b.length() > 0 ? " " : "").append(p.getId());
		return b.toString();
	}

	/**
	 * Expects the adapter to be set; each row view is built fresh and the view with the given id
	 * is read.
	 */
	static List<String> texts(ListView lv, int id) {
		List<String> list = new ArrayList<String>();
		for (int p = 0; p < lv.getAdapter().getCount(); p++)
			list.add(TestSupport.text(lv.getAdapter().getView(p, null, lv), id));
		return list;
	}

	/** The texts of the visible views, one a line. */
	static String shown(View v) {
		// A hidden or off-screen view adds nothing. A TextView adds its text when it is not empty,
		// and a group recurses through its children in child order.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "\n" : "";
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(shown(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Scrolls the list to its end and pulls it up with a finger, to load more. */
	static void pullUp(final ListView lv) throws Exception {
		// The selection moves to the last item and 100 ms of looper time lays the list out there.
		// The finger then goes from y 300 up to 60 in 30 px steps (270, 240, … 60), every event
		// sharing one timestamp.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int y = 270; y >= 60; y -= 30)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 60, 0));
	}
}
