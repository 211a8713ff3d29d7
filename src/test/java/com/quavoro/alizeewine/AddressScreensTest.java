/*
 * Drives the address screens end to end under Robolectric against the server that TestSupport
 * talks to. Each test opens AdessManageActivity in MANAGE or SELECT mode and acts through the UI
 * by typing, tapping and swiping rows. It then checks both the rows as drawn and the list returned
 * by /Service/Address/List. Adding goes list, AddressActivity, ProvinceActivity, CityActivity;
 * their results are handed back by hand with receiveResult, innermost first. After each save the
 * list is cycled through stop and restart so it loads again. The helpers read list rows straight
 * from adapters and fake touch gestures.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quavoro.alizeewine.TestSupport.next;
import static com.quavoro.alizeewine.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavoro.alizeewine.bean.AreaModel;
import com.quavoro.alizeewine.bean.UserAddressModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The address list, the address form and the area picker, for a new user each time. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

	/**
	 * Runs before every test, so each one starts with its own user and an empty address list on
	 * the server, as the empty-input test's count of 0 shows.
	 */
	@Before
	public void newUser() throws Exception {
		TestSupport.newUser();
	}

	@Test
	public void addsTwoAddressesThroughTheAreaPicker() throws Exception {
		// On an empty list tv_point is visible; after the two adds it is GONE.
		ActivityController<AdessManageActivity> mc = openList("MANAGE");
		assertEquals(View.VISIBLE, mc.get().findViewById(R.id.tv_point).getVisibility());
		// The second address is picked without a district: the city tap alone finishes
		// CityActivity, and the server stores an empty region code for it.
		addThroughScreens(mc, "张三", "13911112222", "体育西路 1 号", "广东省", "广州市", "天河区");
		addThroughScreens(mc, "李四", "13933334444", "东城大道 2 号", "广东省", "东莞市", null);
		// The first address saved shows 默认 although nothing asked for a default; the second does
		// not.
		assertEquals(List.of("张三 13911112222 广东省广州市天河区体育西路 1 号 默认", "李四 13933334444 广东省东莞市东城大道 2 号"),
				rows(mc.get()));
		assertEquals(View.GONE, mc.get().findViewById(R.id.tv_point).getVisibility());
		// The server returns addresses in the order they were added, so index 0 is the first one
		// saved.
		List<UserAddressModel> held = serverList();
		assertEquals("440106", held.get(0).getRegionCode());
		assertEquals("441900", held.get(1).getCityCode());
		assertEquals("", held.get(1).getRegionCode());
	}

	@Test
	public void editsAnAddressAndMakesItTheDefault() throws Exception {
		TestSupport.addAddress("王一", "越秀路 1 号", false);
		String id = TestSupport.addAddress("王二", "越秀路 2 号", false);
		ActivityController<AdessManageActivity> mc = openList("MANAGE");
		// Position 2 is the second address. Position 0 is a header row, as rows() skipping header
		// views and the delete test removing the first address at position 1 both show.
		menu(mc.get(), 2, "编辑");
		AddressActivity edit = next(mc.get(), AddressActivity.class);
		assertEquals("王二", text(edit, R.id.et_name));
		TestSupport.type(edit, R.id.et_name, "王小二");
		TestSupport.type(edit, R.id.et_adress, "越秀路 22 号");
		// Checking switch_normal makes the edited address the default when it is saved.
		edit.findViewById(R.id.switch_normal).performClick();
		assertTrue(((CheckBox) edit.findViewById(R.id.switch_normal)).isChecked());
		// tv_msg_right is the form's save action; the form finishes only after the server has
		// answered.
		edit.findViewById(R.id.tv_msg_right).performClick();
		TestSupport.idleUntil(() -> edit.isFinishing());
		// The list only loads on restart, so it is walked through pause, stop, restart, start and
		// resume to pick up the edit.
		mc.pause().stop().restart().start().resume();
		TestSupport.idleUntil(() -> rows(mc.get()).get(1).startsWith("王小二"));
		assertEquals(List.of("王一 13912345678 广东省广州市越秀区越秀路 1 号", "王小二 13912345678 广东省广州市越秀区越秀路 22 号 默认"),
				rows(mc.get()));
		List<UserAddressModel> held = serverList();
		// Only one address keeps isDefault 1: the first lost it when the second was made default.
		assertEquals(0, held.get(0).getIsDefault());
		// The id is unchanged, so the save updated the existing address instead of adding a new
		// one.
		assertEquals(id, held.get(1).getId());
		assertEquals("王小二", held.get(1).getName());
		assertEquals(1, held.get(1).getIsDefault());
	}

	@Test
	public void deletesAnAddressByItsSwipeMenu() throws Exception {
		TestSupport.addAddress("赵一", "中山路 1 号", false);
		TestSupport.addAddress("赵二", "中山路 2 号", false);
		ActivityController<AdessManageActivity> mc = openList("MANAGE");
		// Deletes the first address through its swipe menu; the request answers later, hence the
		// wait for one row.
		menu(mc.get(), 1, "删除");
		TestSupport.idleUntil(() -> rows(mc.get()).size() == 1);
		// The address left is now shown as the default.
		assertEquals(List.of("赵二 13912345678 广东省广州市越秀区中山路 2 号 默认"), rows(mc.get()));
		assertEquals(1, serverList().size());
	}

	@Test
	public void selectModeReturnsTheTappedAddress() throws Exception {
		TestSupport.addAddress("钱一", "北京路 1 号", false);
		String id = TestSupport.addAddress("钱二", "北京路 2 号", false);
		AdessManageActivity list = openList("SELECT").get();
		ListView lv = list.findViewById(R.id.lv_adress);
		// In SELECT mode a row tap does not open the form. It finishes the list with RESULT_OK and
		// the tapped address as a Serializable extra keyed by
		// UserAddressModel.getSerialversionuid().
		lv.performItemClick(lv.getChildAt(2), 2, lv.getItemIdAtPosition(2));
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		UserAddressModel back = (UserAddressModel) shadowOf(list).getResultIntent()
				.getSerializableExtra(UserAddressModel.getSerialversionuid());
		assertEquals(id, back.getId());
		assertEquals("钱二", back.getName());
	}

	@Test
	public void emptyNameOrPhoneIsRefusedBeforeAnyRequest() throws Exception {
		// The form is built straight in ADD mode without the list, since only its own input checks
		// are under test.
		AddressActivity add = Robolectric
				.buildActivity(AddressActivity.class, new Intent().putExtra("TYPE", "ADD")).setup().get();
		TestSupport.type(add, R.id.et_phone, "13911112222");
		TestSupport.type(add, R.id.et_adress, "体育西路 1 号");
		// The name is checked first: with it empty the save is refused, and only the second try,
		// with a name and an empty phone, reaches the phone message.
		add.findViewById(R.id.tv_msg_right).performClick();
		assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
		TestSupport.type(add, R.id.et_name, "张三");
		TestSupport.type(add, R.id.et_phone, "");
		add.findViewById(R.id.tv_msg_right).performClick();
		assertEquals("联系人电话不能为空", ShadowToast.getTextOfLatestToast());
		// Both refusals leave the form open and send nothing, so the server list stays empty.
		assertFalse(add.isFinishing());
		assertEquals(0, serverList().size());
	}

	/**
	 * Builds the list with the given TYPE extra and waits for its first load. It stops when either
	 * an adapter is set or tv_point is shown, so a user with no addresses does not hang the wait.
	 */
	static ActivityController<AdessManageActivity> openList(String type) throws Exception {
		ActivityController<AdessManageActivity> mc = Robolectric
				.buildActivity(AdessManageActivity.class, new Intent().putExtra("TYPE", type)).setup();
		ListView lv = mc.get().findViewById(R.id.lv_adress);
		TestSupport.idleUntil(() -> lv.getAdapter() != null || mc.get().findViewById(R.id.tv_point).isShown());
		return mc;
	}

	/** 添加 in the list, the form filled in, the area picked, 保存, and back to the list. */
	static void addThroughScreens(ActivityController<AdessManageActivity> mc, String name, String phone,
			String detail, String province, String city, String district) throws Exception {
		// tv_msg_right is the list's add action; next returns the AddressActivity it starts.
		AddressActivity add = next(mc.get(), R.id.tv_msg_right, AddressActivity.class);
		TestSupport.type(add, R.id.et_name, name);
		TestSupport.type(add, R.id.et_phone, phone);
		TestSupport.type(add, R.id.et_adress, detail);
		add.findViewById(R.id.tv_adress).performClick();
		// Each picker's starting intent is peeked before next consumes it, because receiveResult
		// needs that request intent to route the result back.
		Intent toProvince = shadowOf(add).peekNextStartedActivity();
		ProvinceActivity pa = next(add, ProvinceActivity.class);
		ListView lp = pa.findViewById(R.id.list_province);
		TestSupport.idleUntil(() -> lp.getAdapter() != null);
		// indexOf finds the province by name among the adapter's AreaModel items, and the tap
		// starts CityActivity.
		tap(lp, indexOf(lp.getAdapter(), province));
		Intent toCity = shadowOf(pa).peekNextStartedActivity();
		CityActivity ca = next(pa, CityActivity.class);
		// the list shows once every city's districts have answered
		ExpandableListView el = ca.findViewById(R.id.exp_list);
		TestSupport.idleUntil(() -> el.getExpandableListAdapter() != null);
		// The district lists must be filled one per city group before a group can be matched with
		// its children.
		assertEquals(ca.city.size(), ca.area.size());
		// There is no bound on g, so the city name must be one of the groups.
		int g = 0;
		while (!((AreaModel) el.getExpandableListAdapter().getGroup(g)).getName().equals(city))
			g++;
		// Group and child positions are packed, then turned into flat list positions, because tap
		// clicks by flat position.
		tap(el, el.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)));
		// With no district, the group tap alone must finish CityActivity, as the assertion after
		// the block checks.
		if (district != null) {
			int c = 0;
			while (!((AreaModel) el.getExpandableListAdapter().getChild(g, c)).getName().equals(district))
				c++;
			tap(el, el.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
		}
		assertTrue(ca.isFinishing());
		// Results go back by hand, innermost first: CityActivity's to ProvinceActivity, which then
		// finishes, and ProvinceActivity's to the form.
		shadowOf(pa).receiveResult(toCity, shadowOf(ca).getResultCode(), shadowOf(ca).getResultIntent());
		assertTrue(pa.isFinishing());
		shadowOf(add).receiveResult(toProvince, shadowOf(pa).getResultCode(), shadowOf(pa).getResultIntent());
		// The form shows the names joined with no separator. For example 广东省, 东莞市 and no district
		// give 广东省东莞市.
		assertEquals(province + city + (district == null ? "" : district),
				text(add, R.id.tv_adress));
		add.findViewById(R.id.tv_msg_right).performClick();
		TestSupport.idleUntil(() -> add.isFinishing());
		// The row count is taken before the reload so the wait can tell when the new row has
		// arrived.
		int before = rows(mc.get()).size();
		mc.pause().stop().restart().start().resume();
		TestSupport.idleUntil(() -> rows(mc.get()).size() == before + 1);
	}

	/**
	 * The row view comes fresh from the adapter rather than from a laid-out child, so rows off
	 * screen can be clicked too.
	 */
	static void tap(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
	}

	/**
	 * The loop has no upper bound, so the name must be present in the adapter.
	 */
	static int indexOf(ListAdapter a, String name) {
		for (int i = 0;; i++)
			if (((AreaModel) a.getItem(i)).getName().equals(name))
				return i;
	}

	/** Swipes the row at this list position to the left and taps its menu item. */
	static void menu(AdessManageActivity list, int position, String item) {
		ListView lv = list.findViewById(R.id.lv_adress);
		// getChildAt counts from the first visible row, so the list position is shifted by
		// getFirstVisiblePosition.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// x runs from 10 px inside the right edge, to 40 px inside, to 10 px from the left: a
		// leftward swipe across nearly the full width at the row's vertical centre.
		float[] xs = { lv.getWidth() - 10, lv.getWidth() - 40, 10 };
		// Four events 20 ms apart: DOWN at xs[0], MOVE at xs[1], MOVE at xs[2], and UP at xs[2]
		// again through Math.min(i, 2).
		for (int i = 0; i < 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, 2)], y, 0);
			lv.dispatchTouchEvent(ev);
			ev.recycle();
		}
		ArrayList<View> found = new ArrayList<View>();
		// The menu item is found by its text inside the row. The assertion checks that the row is
		// scrolled open and the item's left edge lies inside the list before it is clicked.
		row.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
		View button = found.get(0);
		assertTrue("menu open", row.getScrollX() > 0 && button.getLeft() - row.getScrollX() < lv.getWidth());
		button.performClick();
	}

	/** What each row shows: name, phone, area and detail, and 默认 on the default one. */
	static List<String> rows(AdessManageActivity list) {
		ListView lv = list.findViewById(R.id.lv_adress);
		List<String> rows = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		// Header and footer positions are skipped; a null adapter gives an empty list.
		for (int p = lv.getHeaderViewsCount(); a != null && p < a.getCount() - lv.getFooterViewsCount(); p++) {
			View v = a.getView(p, null, lv);
			// For example 张三 13911112222 广东省广州市天河区体育西路 1 号 默认, where tv_adress already joins the
			// area and the detail.
			rows.add(text(v, R.id.tv_name) + " " + text(v, R.id.tv_phone) + " " + text(v, R.id.tv_adress)
					+ (v.findViewById(R.id.tv_not).getVisibility() == View.VISIBLE ? " 默认" : ""));
		}
		return rows;
	}

	static List<UserAddressModel> serverList() throws Exception {
		return TestSupport.ask(UserAddressModel.class, "/Service/Address/List").getDatas();
	}
}
