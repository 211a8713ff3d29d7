package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import android.widget.TextView;

import com.android.volley.talriza.NetBean;
import com.google.gson.reflect.TypeToken;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.bean.AreaModel;
import com.quavoro.alizeewine.bean.UserAddressModel;
import com.talriza.kit.util.datahelp.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The address list, the address form and the area picker, for a new user each time. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

	@Before
	public void newUser() throws Exception {
		TestSupport.waitForServer();
		String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		post("/Service/User/SendSms", "mobile", mobile, "imme", "t");
		post("/Service/User/Register", "mobile", mobile, "Password", "123456", "imme", "t", "verifyCode",
				TestSupport.smsCode(mobile), "LoginName", mobile);
		TestSupport.logIn(mobile, "123456");
	}

	@Test
	public void addsTwoAddressesThroughTheAreaPicker() throws Exception {
		ActivityController<AdessManageActivity> mc = openList("MANAGE");
		assertEquals(View.VISIBLE, mc.get().findViewById(R.id.tv_point).getVisibility());
		addThroughScreens(mc, "张三", "13911112222", "体育西路 1 号", "广东省", "广州市", "天河区");
		addThroughScreens(mc, "李四", "13933334444", "东城大道 2 号", "广东省", "东莞市", null);
		assertEquals(List.of("张三 13911112222 广东省广州市天河区体育西路 1 号 默认", "李四 13933334444 广东省东莞市东城大道 2 号"),
				rows(mc.get()));
		assertEquals(View.GONE, mc.get().findViewById(R.id.tv_point).getVisibility());
		List<UserAddressModel> held = serverList();
		assertEquals("440106", held.get(0).getRegionCode());
		assertEquals("441900", held.get(1).getCityCode());
		assertEquals("", held.get(1).getRegionCode());
	}

	@Test
	public void editsAnAddressAndMakesItTheDefault() throws Exception {
		add("王一", "越秀路 1 号");
		String id = add("王二", "越秀路 2 号");
		ActivityController<AdessManageActivity> mc = openList("MANAGE");
		menu(mc.get(), 2, "编辑");
		AddressActivity edit = next(mc.get(), AddressActivity.class);
		assertEquals("王二", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
		TestSupport.type(edit, R.id.et_name, "王小二");
		TestSupport.type(edit, R.id.et_adress, "越秀路 22 号");
		edit.findViewById(R.id.switch_normal).performClick();
		assertTrue(((CheckBox) edit.findViewById(R.id.switch_normal)).isChecked());
		edit.findViewById(R.id.tv_msg_right).performClick();
		TestSupport.idleUntil(() -> edit.isFinishing());
		mc.pause().stop().restart().start().resume();
		TestSupport.idleUntil(() -> rows(mc.get()).get(1).startsWith("王小二"));
		assertEquals(List.of("王一 13912345678 广东省广州市越秀区越秀路 1 号", "王小二 13912345678 广东省广州市越秀区越秀路 22 号 默认"),
				rows(mc.get()));
		List<UserAddressModel> held = serverList();
		assertEquals(0, held.get(0).getIsDefault());
		assertEquals(id, held.get(1).getId());
		assertEquals("王小二", held.get(1).getName());
		assertEquals(1, held.get(1).getIsDefault());
	}

	@Test
	public void deletesAnAddressByItsSwipeMenu() throws Exception {
		add("赵一", "中山路 1 号");
		add("赵二", "中山路 2 号");
		ActivityController<AdessManageActivity> mc = openList("MANAGE");
		menu(mc.get(), 1, "删除");
		TestSupport.idleUntil(() -> rows(mc.get()).size() == 1);
		assertEquals(List.of("赵二 13912345678 广东省广州市越秀区中山路 2 号 默认"), rows(mc.get()));
		assertEquals(1, serverList().size());
	}

	@Test
	public void selectModeReturnsTheTappedAddress() throws Exception {
		add("钱一", "北京路 1 号");
		String id = add("钱二", "北京路 2 号");
		AdessManageActivity list = openList("SELECT").get();
		ListView lv = list.findViewById(R.id.lv_adress);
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
		AddressActivity add = Robolectric
				.buildActivity(AddressActivity.class, new Intent().putExtra("TYPE", "ADD")).setup().get();
		TestSupport.type(add, R.id.et_phone, "13911112222");
		TestSupport.type(add, R.id.et_adress, "体育西路 1 号");
		add.findViewById(R.id.tv_msg_right).performClick();
		assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
		TestSupport.type(add, R.id.et_name, "张三");
		TestSupport.type(add, R.id.et_phone, "");
		add.findViewById(R.id.tv_msg_right).performClick();
		assertEquals("联系人电话不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, serverList().size());
	}

	static ActivityController<AdessManageActivity> openList(String type) throws Exception {
		ActivityController<AdessManageActivity> mc = Robolectric
				.buildActivity(AdessManageActivity.class, new Intent().putExtra("TYPE", type)).setup();
		ListView lv = mc.get().findViewById(R.id.lv_adress);
		TestSupport.idleUntil(() -> lv.getAdapter() != null || mc.get().findViewById(R.id.tv_point).isShown());
		return mc;
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent it = shadowOf(from).peekNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** 添加 in the list, the form filled in, the area picked, 保存, and back to the list. */
	static void addThroughScreens(ActivityController<AdessManageActivity> mc, String name, String phone,
			String detail, String province, String city, String district) throws Exception {
		mc.get().findViewById(R.id.tv_msg_right).performClick();
		AddressActivity add = next(mc.get(), AddressActivity.class);
		TestSupport.type(add, R.id.et_name, name);
		TestSupport.type(add, R.id.et_phone, phone);
		TestSupport.type(add, R.id.et_adress, detail);
		add.findViewById(R.id.tv_adress).performClick();
		Intent toProvince = shadowOf(add).peekNextStartedActivity();
		ProvinceActivity pa = next(add, ProvinceActivity.class);
		ListView lp = pa.findViewById(R.id.list_province);
		TestSupport.idleUntil(() -> lp.getAdapter() != null);
		tap(lp, indexOf(lp.getAdapter(), province));
		Intent toCity = shadowOf(pa).peekNextStartedActivity();
		CityActivity ca = next(pa, CityActivity.class);
		// every city's districts have answered
		TestSupport.idleUntil(() -> ca.city.size() > 0 && ca.area.size() == ca.city.size());
		ExpandableListView el = ca.findViewById(R.id.exp_list);
		int g = 0;
		while (!((AreaModel) el.getExpandableListAdapter().getGroup(g)).getName().equals(city))
			g++;
		tap(el, el.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)));
		if (district != null) {
			int c = 0;
			while (!((AreaModel) el.getExpandableListAdapter().getChild(g, c)).getName().equals(district))
				c++;
			tap(el, el.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
		}
		assertTrue(ca.isFinishing());
		shadowOf(pa).receiveResult(toCity, shadowOf(ca).getResultCode(), shadowOf(ca).getResultIntent());
		assertTrue(pa.isFinishing());
		shadowOf(add).receiveResult(toProvince, shadowOf(pa).getResultCode(), shadowOf(pa).getResultIntent());
		assertEquals(province + city + (district == null ? "" : district),
				((TextView) add.findViewById(R.id.tv_adress)).getText().toString());
		add.findViewById(R.id.tv_msg_right).performClick();
		TestSupport.idleUntil(() -> add.isFinishing());
		int before = rows(mc.get()).size();
		mc.pause().stop().restart().start().resume();
		TestSupport.idleUntil(() -> rows(mc.get()).size() == before + 1);
	}

	static void tap(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
	}

	static int indexOf(ListAdapter a, String name) {
		for (int i = 0;; i++)
			if (((AreaModel) a.getItem(i)).getName().equals(name))
				return i;
	}

	/** Swipes the row at this list position to the left and taps its menu item. */
	static void menu(AdessManageActivity list, int position, String item) {
		ListView lv = list.findViewById(R.id.lv_adress);
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		float[] xs = { lv.getWidth() - 10, lv.getWidth() - 40, 10 };
		for (int i = 0; i < 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, 2)], y, 0);
			lv.dispatchTouchEvent(ev);
			ev.recycle();
		}
		ArrayList<View> found = new ArrayList<View>();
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
		for (int p = lv.getHeaderViewsCount(); a != null && p < a.getCount() - lv.getFooterViewsCount(); p++) {
			View v = a.getView(p, null, lv);
			rows.add(((TextView) v.findViewById(R.id.tv_name)).getText() + " "
					+ ((TextView) v.findViewById(R.id.tv_phone)).getText() + " "
					+ ((TextView) v.findViewById(R.id.tv_adress)).getText()
					+ (v.findViewById(R.id.tv_not).getVisibility() == View.VISIBLE ? " 默认" : ""));
		}
		return rows;
	}

	/** Adds an address in 广州市越秀区 straight on the server; returns its id. */
	static String add(String name, String detail) throws Exception {
		String json = post("/Service/Address/Add", "Mobile", "13912345678", "ProvinceCode", "440000", "Name", name,
				"IsDefault", "0", "CityCode", "440100", "RegionCode", "440104", "AreaFullName", "", "DetailAddress",
				detail, "token", MApplication.getToken());
		NetBean<UserAddressModel, UserAddressModel> bean = (NetBean<UserAddressModel, UserAddressModel>) GsonUtils.parseJson(json,
				new TypeToken<NetBean<UserAddressModel, UserAddressModel>>() {
				}.getType());
		return bean.getData().getId();
	}

	static List<UserAddressModel> serverList() throws Exception {
		NetBean<UserAddressModel, UserAddressModel> bean = (NetBean<UserAddressModel, UserAddressModel>) GsonUtils.parseJson(
				post("/Service/Address/List", "token", MApplication.getToken()),
				new TypeToken<NetBean<UserAddressModel, UserAddressModel>>() {
				}.getType());
		return bean.getDatas();
	}

	static String post(String path, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example" + path).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2)
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
