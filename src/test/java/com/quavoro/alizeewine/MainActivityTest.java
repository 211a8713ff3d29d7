/*
 * Drives MainActivity's tabs against the server: the offers list, the cart with its totals,
 * editing and checkout, the account page and the screens it opens, the avatar from camera and
 * gallery, and the title-bar actions. Each test builds the screen through open, or in the cart
 * test through SplashActivity's started intent, and keeps the controller in mc for close to
 * destroy. Fragment transactions, layout and replies run on the main looper, so tab, row and
 * answer idle it, and waits go through TestSupport.idleUntil.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.quavoro.alizeewine.TestSupport.next;
import static com.quavoro.alizeewine.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.bean.ProductListModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.fragment.fragment_kind;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen's tabs, opened as SplashActivity opens it (or from the launcher). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Controller of the main screen under test; null means there is nothing to close.
	 */
	ActivityController<MainActivity> mc;

	/** The tab fragments are kept app-wide, so each test's main screen goes away with the test. */
	@After
	public void close() {
		if (mc != null)
			mc.pause().stop().destroy();
	}

	/**
	 * Builds MainActivity with a plain explicit intent, so it gets none of the splash's extras.
	 */
	MainActivity open() throws Exception {
		TestSupport.waitForServer();
		mc = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		return mc.get();
	}

	/** Taps a tab; its page shows once the fragment transaction has run. */
	static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's rows as they show on screen, after a layout pass. */
	static View row(ListView lv, int position) {
		// 100 ms of looper time runs the layout; getChildAt counts from the first visible row,
		// hence the offset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	@Test
	public void offersTabListsTheDiscountedProductsAndBuyingFromARowOpensTheConfirmScreen() throws Exception {
		TestSupport.newUser();
		MainActivity main = open();
		tab(main, R.id.rbt_goods);
		final ListView lv = main.findViewById(R.id.lv_discount);
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		assertEquals("特价商品", text(main, R.id.tv_title));
		List<String> rows = new ArrayList<String>();
		// Each row is built from the adapter and read as title, price and stock; a disabled buy
		// button adds 不能买.
		for (int i = 0; i < 5; i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			rows.add(text(v, R.id.tv_titel) + " " + text(v, R.id.tv_price) + " " + text(v, R.id.tv_stock)
					+ (v.findViewById(R.id.btn_confirm).isEnabled() ? "" : " 不能买"));
		}
		// The stock text takes three forms here: 仅剩 for the first three, 库存 for the fourth, and
		// 该商品已售罄 with the button disabled for the last.
		assertEquals(List.of("梅多克珍藏干红 2016 ￥238.00 仅剩150瓶", "巴罗萨西拉 2018 ￥168.00 仅剩190瓶",
				"门多萨马尔贝克 2019 ￥99.00 仅剩60瓶", "马尔堡长相思 2022 ￥108.00 库存300瓶",
				"普罗塞克 DOC ￥89.00 该商品已售罄 不能买"), rows);

		// Row 1 is product 5. Its dialog opens with a count of 1, and confirming passes one
		// ProductModel with cartNum 1 to ConfirmOrderActivity.
		row(lv, 1).findViewById(R.id.btn_confirm).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		assertEquals("1", text(buy, R.id.tv_number));
		buy.findViewById(R.id.btn_confirm).performClick();
		ConfirmOrderActivity confirm = next(main, ConfirmOrderActivity.class);
		ProductListModel bought = (ProductListModel) confirm.getIntent().getSerializableExtra(
				ProductListModel.getSerialversionuid());
		assertEquals("5", bought.getProductModel().get(0).getId());
		assertEquals(1, bought.getProductModel().get(0).getCartNum());
	}

	/**
	 * A saved login is used silently at the start; the cart from the server shows with its count on
	 * the tab, select all totals the user's prices, delete the selected, check out the rest.
	 */
	@Test
	public void cartTabShowsTheServerCartTotalsDeletesAndChecksOut() throws Exception {
		TestSupport.newUser();
		// Seeds the server cart with product 1 ×2 and products 2 and 3 ×1 each, three lines in
		// all.
		for (String[] line : new String[][] { { "1", "2" }, { "2", "1" }, { "3", "1" } })
			TestSupport.ask(ProductModel.class, "/Service/Cart/Update", "productId", line[0], "num", line[1]);
		// After logging out in the app, the splash logs in again from the saved login. The test
		// waits for that user before running out the 3 s delay.
		TestSupport.logOut();
		ActivityController<SplashActivity> sc = Robolectric.buildActivity(SplashActivity.class,
				RuntimeEnvironment.getApplication().getPackageManager()
						.getLaunchIntentForPackage("com.quavoro.alizeewine")).setup();
		TestSupport.idleUntil(() -> MApplication.getUsermodel() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		mc = Robolectric.buildActivity(MainActivity.class, shadowOf(sc.get()).getNextStartedActivity()).setup();
		// The splash is destroyed only after its started intent has been taken.
		sc.pause().stop().destroy();
		MainActivity main = mc.get();
		final TextView dot = main.findViewById(R.id.tv_dot);
		TestSupport.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
		// tv_dot counts cart lines, 3, not bottles, 4.
		assertEquals("3", dot.getText().toString());

		tab(main, R.id.rbt_goodsbasket);
		final ListView lv = main.findViewById(R.id.lv_car);
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		assertEquals("波尔多干红 2018", text(row(lv, 0), R.id.tv_titel));
		assertEquals("2", text(row(lv, 0), R.id.tv_number));
		// a row view that showed the checked first line, recycled for the unchecked second one
		View reused = lv.getAdapter().getView(0, null, lv);
		reused.findViewById(R.id.check_order).performClick();
		lv.getAdapter().getView(1, reused, lv);
		assertEquals("￥336.0", text(main, R.id.tv_total));
		assertTrue(((CheckBox) row(lv, 0).findViewById(R.id.check_order)).isChecked());
		// Select all checks every row. The total becomes ￥962.0, which is 336.0 + 238.0 for
		// product 2 + 388.0 for product 3, and ￥60.0 shows in tv_Preferential.
		tap(main.findViewById(R.id.check_all));
		assertTrue(((CheckBox) row(lv, 2).findViewById(R.id.check_order)).isChecked());
		assertEquals("￥962.0", text(main, R.id.tv_total));
		assertEquals("￥60.0", text(main, R.id.tv_Preferential));

		assertEquals("编辑", text(main, R.id.tv_msg_right));
		// The title-bar action toggles edit mode: 编辑 shows the delete bar rl_delte and becomes 完成.
		main.findViewById(R.id.tv_msg_right).performClick();
		assertEquals("完成", text(main, R.id.tv_msg_right));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_delte).getVisibility());
		// Edit mode keeps its own selection: these taps check rows 0 and 1, only those two are
		// deleted, and product 3 is left.
		row(lv, 0).findViewById(R.id.check_order).performClick();
		row(lv, 1).findViewById(R.id.check_order).performClick();
		main.findViewById(R.id.btn_delteconfirm).performClick();
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 1);
		List<ProductModel> cart = TestSupport.ask(ProductModel.class, "/Service/Cart/List").getDatas();
		assertEquals(1, cart.size());
		assertEquals("3", cart.get(0).getId());
		// The dot follows the server cart down to one line, and the remaining row starts
		// unchecked.
		assertEquals("1", dot.getText().toString());
		assertFalse(((CheckBox) row(lv, 0).findViewById(R.id.check_order)).isChecked());

		// Leaving edit mode shows the checkout bar rl_tishi again; checking the one row gives
		// ￥388.0, product 3's price.
		main.findViewById(R.id.tv_msg_right).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_tishi).getVisibility());
		row(lv, 0).findViewById(R.id.check_order).performClick();
		assertEquals("￥388.0", text(main, R.id.tv_total));
		// Checkout passes only the checked product to ConfirmOrderActivity.
		main.findViewById(R.id.btn_confirm).performClick();
		ConfirmOrderActivity confirm = next(main, ConfirmOrderActivity.class);
		List<ProductModel> bought = ((ProductListModel) confirm.getIntent().getSerializableExtra(
				ProductListModel.getSerialversionuid())).getProductModel();
		assertEquals(1, bought.size());
		assertEquals("3", bought.get(0).getId());
	}

	/** A finger's tap: down, then up. */
	static void tap(View v) {
		// Both events land at (5, 5) in the view's own coordinates, 50 ms apart; idling afterwards
		// runs whatever the click posts.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void accountTabShowsTheUserAndOpensEachOfItsScreens() throws Exception {
		String mobile = TestSupport.newUser();
		open();
		tab(mc.get(), R.id.rbt_mygoods);
		// a configuration change builds a new main screen from the saved state
		MainActivity main = mc.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreate only the catalogue fragment is attached, although the account tab was
		// picked before, and the radio group is back on rbt_kind.
		ViewGroup tabs = main.findViewById(R.id.fl_main);
		assertEquals(1, tabs.getChildCount());
		assertSame(fragment_kind.getInstance().getView(), tabs.getChildAt(0));
		assertEquals(R.id.rbt_kind, ((RadioGroup) main.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals("爱丽泽红酒", text(main, R.id.tv_title));
		tab(main, R.id.rbt_mygoods);
		// Opening the account tab adds its fragment beside the catalogue one, so the container
		// holds 2 views.
		assertEquals(2, tabs.getChildCount());
		assertEquals("个人中心", text(main, R.id.tv_title));
		assertTrue(main.findViewById(R.id.rl_login).isShown());
		assertFalse(main.findViewById(R.id.rl_notlogin).isShown());
		// The 11-digit mobile shows as its first 3 and last 4 digits around ****, e.g. 13912345678
		// gives 139****5678; the name is 用户 plus the last 4.
		assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(main, R.id.tv_num));
		assertEquals("用户" + mobile.substring(7), text(main, R.id.tv_name));

		// Each order entry opens OrderActivity with an ORDERTYPE named after the matching radio
		// button; ll_order, the all-orders entry, maps to rbt_all.
		String[] orders = { "rbt_all", "rbt_unpay", "rbt_unsend", "rbt_unrecive", "rbt_untext" };
		int[] views = { R.id.ll_order, R.id.rbt_unpay, R.id.rbt_unsend, R.id.rbt_unrecive, R.id.rbt_untext };
		for (int i = 0; i < views.length; i++)
			assertEquals(orders[i], next(main, views[i], OrderActivity.class).getIntent().getStringExtra("ORDERTYPE"));
		assertEquals("MANAGE", next(main, R.id.ll_address, AdessManageActivity.class).getIntent().getStringExtra("TYPE"));
		next(main, R.id.ll_backgood, RefundListActivity.class);
		next(main, R.id.rbt_returned, RefundStatusActivity.class);
		next(main, R.id.rl_userinfo, PersionInfoActivity.class);

		// The service dialog's phone button starts a dial intent for the fixed number and closes
		// the dialog.
		main.findViewById(R.id.ll_service).performClick();
		Dialog service = ShadowDialog.getLatestDialog();
		assertTrue(service.isShowing());
		service.findViewById(R.id.btn_phone).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		assertFalse(service.isShowing());
	}

	@Test
	public void accountTabLoggedOutOffersTheLoginAndShowsTheUserAfterIt() throws Exception {
		String mobile = TestSupport.newMobile();
		TestSupport.register(mobile, TestSupport.PASS);
		TestSupport.logOut();
		MainActivity main = open();
		tab(main, R.id.rbt_mygoods);
		assertTrue(main.findViewById(R.id.rl_notlogin).isShown());
		assertFalse(main.findViewById(R.id.rl_login).isShown());
		// Logged out, the address entry opens LoginActivity instead of the address list.
		next(main, R.id.ll_address, LoginActivity.class);

		main.findViewById(R.id.btn_login).performClick();
		// The main screen is stopped while login runs and restarted afterwards; the assertions
		// show the restart refreshes the account view with the logged-in user.
		mc.pause().stop();
		final LoginActivity login = next(main, LoginActivity.class);
		TestSupport.type(login, R.id.et_phone, mobile);
		TestSupport.type(login, R.id.et_password, TestSupport.PASS);
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.idleUntil(() -> login.isFinishing());
		mc.restart().resume();
		assertTrue(main.findViewById(R.id.rl_login).isShown());
		assertEquals("用户" + mobile.substring(7), text(main, R.id.tv_name));
	}

	@Test
	public void avatarFromTheCameraAndFromTheGallery() throws Exception {
		TestSupport.newUser();
		MainActivity main = open();
		tab(main, R.id.rbt_mygoods);
		ImageView head = main.findViewById(R.id.img_touxiang);

		head.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera answers with a bitmap in the data extra, and the avatar then holds that very
		// bitmap object.
		Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		answer(main, camera.intent, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) head.getDrawable()).getBitmap());

		head.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The gallery answers with a content URI. The shadow content resolver serves a picture
		// file for it, and the avatar ends up with a bitmap 200 px wide.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(main.getContentResolver()).registerInputStream(picture,
				new FileInputStream("stubs/server/files/head1.png"));
		answer(main, gallery.intent, new Intent().setData(picture));
		assertEquals(200, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	/** The main screen goes away while the camera or gallery runs, and comes back with its answer. */
	void answer(MainActivity main, Intent request, Intent result) {
		// Stopping before the result and resuming after it follows an activity coming back from
		// another; idling then runs any work the result posted.
		mc.pause().stop().restart();
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
		mc.resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchAndSettingsOpenFromTheMainScreen() throws Exception {
		MainActivity main = open();
		// The title-bar action depends on the tab: 搜索 on the catalogue starts SearchActivity, and
		// 设置 on the account tab starts SystemSetActivity.
		assertEquals("搜索", text(main, R.id.tv_msg_right));
		next(main, R.id.tv_msg_right, SearchActivity.class);
		tab(main, R.id.rbt_mygoods);
		assertEquals("设置", text(main, R.id.tv_msg_right));
		next(main, R.id.tv_msg_right, SystemSetActivity.class);
	}

	/** The banner data is kept for the next main screen; that screen must show it again. */
	@Test
	public void aSecondMainScreenShowsTheBannersAgain() throws Exception {
		for (int i = 0; i < 2; i++) {
			final ViewPager banner = open().findViewById(R.id.viewPager);
			TestSupport.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
			close();
		}
		// The last screen is already destroyed by close, so mc is cleared to keep @After from
		// destroying it a second time.
		mc = null;
	}
}
