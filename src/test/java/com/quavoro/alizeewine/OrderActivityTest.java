/*
 * Drives the order list screen under Robolectric against a logged-in user's orders on the server,
 * covering its status tabs, paging, row recycling, deleting, confirming receipt, the detail and
 * logistics screens and commenting on a goods line. Each test opens OrderActivity with an
 * ORDERTYPE extra naming the starting tab and waits through TestSupport.loaded before reading
 * rows. Rows are read from the list adapter, not from views on screen. The helpers build on each
 * other: rows feeds indexOf, and indexOf is the stop condition find hands to more, which fetches
 * later pages by calling onFooterRefresh itself. Any step that asks first is answered through the
 * latest shadowed AlertDialog.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quavoro.alizeewine.TestSupport.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavoro.alizeewine.bean.KuaidiItemModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.bean.ProQuestionReplyModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.ui.OrderGoodView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	/**
	 * Sets up the activity with the tab extra, then blocks until the first page has loaded, so
	 * callers can read rows at once.
	 */
	static OrderActivity open(String type) throws Exception {
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("ORDERTYPE", type))
				.setup().get();
		TestSupport.loaded(a);
		return a;
	}

	/**
	 * Copies every adapter item as an OrderModel, so the result includes pages appended by more
	 * and not just rows laid out on screen.
	 */
	static List<OrderModel> rows(OrderActivity a) {
		List<OrderModel> rows = new ArrayList<OrderModel>();
		ListAdapter ad = a.listView.getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			rows.add((OrderModel) ad.getItem(i));
		return rows;
	}

	/**
	 * Linear search by order id over the loaded rows. It returns -1 while the order isn't loaded,
	 * which find and the idle conditions depend on.
	 */
	static int indexOf(OrderActivity a, String id) {
		List<OrderModel> rows = rows(a);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).getId().equals(id))
				return i;
		return -1;
	}

	/** Pulls up for the next page (as the list's footer does) until done holds, five pages at most. */
	static void more(OrderActivity a, Callable<Boolean> done) throws Exception {
		// done is checked before each pull, so nothing more is fetched once it holds. After five
		// pulls the loop stops even if done is still false, and find then returns -1.
		for (int pulls = 0; !done.call() && pulls < 5; pulls++) {
			a.onFooterRefresh(a.pulltorefreshview);
			TestSupport.loaded(a);
		}
	}

	/** Pages on until the order shows in the tab; returns its row. */
	static int find(OrderActivity a, String id) throws Exception {
		more(a, () -> indexOf(a, id) >= 0);
		return indexOf(a, id);
	}

	/**
	 * Passing null as convertView inflates a fresh row, so each call reflects only the model at
	 * position i.
	 */
	static View row(OrderActivity a, int i) {
		return a.listView.getAdapter().getView(i, null, a.listView);
	}

	/**
	 * Presses the positive button of the most recently shown dialog, so it must come right after
	 * the click that opened that dialog.
	 */
	static void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
	}

	@Test
	public void showsEachOrderUnderItsStatusTabAndPages() throws Exception {
		TestSupport.logIn();
		OrderActivity a = open("rbt_all");
		assertTrue(a.rb_all.isChecked());
		// The first page holds ten orders.
		assertEquals(10, rows(a).size());
		// a delete of order 14 cancelled in its dialog leaves the next pages to come in whole
		row(a, indexOf(a, "14")).findViewById(R.id.btn_2).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		// Paging ends when the toast 没有更多数据了 appears, or after five pulls.
		more(a, () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		List<OrderModel> all = rows(a);
		assertTrue("orders after paging: " + all.size(), all.size() > 10);
		// Ids must fall strictly from row to row across page joins, so a repeated order or one out
		// of newest-first order fails here.
		for (int i = 1; i < all.size(); i++)
			assertTrue(Long.parseLong(all.get(i - 1).getId()) > Long.parseLong(all.get(i).getId()));
		// the row that showed order 7 (待评价, no actions) recycled for order 14 (待付款) shows its buttons
		ListAdapter ad = a.listView.getAdapter();
		// Order 7's view is passed as convertView, so the adapter has to show the action bar and
		// reset its labels again rather than keep the hidden state from order 7.
		View reused = ad.getView(indexOf(a, "14"), ad.getView(indexOf(a, "7"), null, a.listView), a.listView);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.ll_action).getVisibility());
		assertEquals("立即付款", text(reused.findViewById(R.id.ll_action), R.id.btn_3));
		String[] tabs = { "待付款", "待发货", "待收货", "待评价" };
		View[] buttons = { a.rb_pendingcharges, a.rb_beshipped, a.rb_inbound, a.rb_evaluated };
		// Each tab must hold at least one order, and every row in it must show that tab's label as
		// its status.
		for (int t = 0; t < tabs.length; t++) {
			buttons[t].performClick();
			assertTrue(tabs[t], rows(a).size() > 0);
			for (int i = 0; i < rows(a).size(); i++)
				assertEquals(tabs[t], text(row(a, i), R.id.tv_status));
		}
		// Opening with rbt_unsend starts on the rb_beshipped tab, and its first row is 待发货.
		OrderActivity unsent = open("rbt_unsend");
		assertTrue(unsent.rb_beshipped.isChecked());
		assertEquals("待发货", rows(unsent).get(0).getStatus());
	}

	@Test
	public void deletesAnUnpaidOrder() throws Exception {
		// A fresh user has no other orders, so the unpaid tab holds only the order placed here, at
		// row 0.
		TestSupport.newUser();
		// a fresh user's unpaid order, placed through the server as the checkout screen does
		OrderModel order = TestSupport.ask(OrderModel.class, "/Service/Order/Add", "productIdArr", "1", "numArr", "1",
				"addressId", TestSupport.addAddress("张三", "中山路1号", true), "remark", "").getData();
		final OrderActivity a = open("rbt_unpay");
		assertEquals(order.getId(), rows(a).get(0).getId());
		View r = row(a, 0);
		assertEquals("删除订单", text(r, R.id.btn_2));
		r.findViewById(R.id.btn_2).performClick();
		confirmDialog();
		// The delete runs asynchronously, so the test waits for the empty notice tv_nonepoint
		// before counting rows.
		TestSupport.idleUntil(() -> a.tv_nonepoint.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(a).size());
		// TestSupport.order returns null for the id, so the order is gone on the server as well as
		// on screen.
		assertNull(TestSupport.order(order.getId()));
	}

	@Test
	public void confirmsReceiptAndTheOrderAwaitsComment() throws Exception {
		TestSupport.logIn();
		final OrderActivity a = open("rbt_unrecive");
		View r = row(a, find(a, "8"));
		View actions = r.findViewById(R.id.ll_action); // the goods lines above have a btn_3 each too
		assertEquals("确认收货", text(actions, R.id.btn_3));
		actions.findViewById(R.id.btn_3).performClick();
		confirmDialog();
		// After confirming, order 8 must leave the to-receive tab before the test switches tabs.
		TestSupport.idleUntil(() -> indexOf(a, "8") < 0);
		a.rb_evaluated.performClick();
		assertTrue(indexOf(a, "8") >= 0);
		assertEquals("待评价", TestSupport.order("8").getStatus());
	}

	@Test
	public void opensAnOrdersDetailAndItsLogisticsNewestFirst() throws Exception {
		TestSupport.logIn();
		OrderActivity a = open("rbt_unrecive");
		int i = find(a, "9");
		OrderModel m = rows(a).get(i);
		// The item click passes the row view with i as both position and id, and it starts
		// OrderDateilActivity, which TestSupport.next returns.
		a.listView.performItemClick(row(a, i), i, i);
		OrderDateilActivity d = TestSupport.next(a, OrderDateilActivity.class);
		assertEquals("待收货", d.tv_status.getText().toString());
		assertEquals("订单号:" + m.getOrderNo(), d.tv_orderid.getText().toString());
		assertEquals(m.getContact(), d.tv_name.getText().toString());
		assertEquals(m.getDetailAddress(), d.tv_address.getText().toString());
		assertEquals(m.getOrderDetailList().size(), d.lv_good.getAdapter().getCount());

		// On a to-receive row, btn_2 opens the logistics screen.
		row(a, i).findViewById(R.id.btn_2).performClick();
		LogisticsActivity l = TestSupport.next(a, LogisticsActivity.class);
		TestSupport.loaded(l);
		// The same track is fetched from the server so the screen can be compared with it entry by
		// entry.
		List<KuaidiItemModel> track = TestSupport.ask(KuaidiItemModel.class, "/Service/Order/Kuaidi", "orderId", "9")
				.getDatas();
		assertEquals(m.getLogisticsNo(), l.tv_num.getText().toString());
		assertEquals(track.size(), l.list_his.getAdapter().getCount());
		View newest = l.list_his.getAdapter().getView(0, null, l.list_his);
		// The screen's first row shows the server list's last entry, so the screen lists the track
		// in reverse.
		assertEquals(track.get(track.size() - 1).getContext(), text(newest, R.id.tv_logistics_address));
	}

	@Test
	public void commentsOnALineWithStars() throws Exception {
		TestSupport.logIn();
		OrderActivity a = open("rbt_untext");
		LinearLayout goods = row(a, find(a, "6")).findViewById(R.id.ll_good);
		OrderGoodView line = (OrderGoodView) goods.getChildAt(0);
		assertEquals("立即评论", line.btn_3.getText().toString());
		line.btn_3.performClick();
		CommentActivity c = TestSupport.next(a, CommentActivity.class);
		// Submitting before entering text is refused with a toast.
		c.tb.tv_msg_right.performClick();
		assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
		// imgtn_4 sets the rating that is later read back as score "4".
		c.findViewById(R.id.imgtn_4).performClick();
		// nanoTime makes the text unique, so the newest comment found later can only be this
		// run's.
		String words = "单宁柔和 " + System.nanoTime();
		TestSupport.type(c, R.id.et_comment, words);
		c.tb.tv_msg_right.performClick();
		TestSupport.idleUntilToast("评价成功");
		assertTrue(c.isFinishing());

		OrderActivity again = open("rbt_untext");
		goods = row(again, find(again, "6")).findViewById(R.id.ll_good);
		// After the comment, only the first line's button is hidden; the second line can still be
		// commented on.
		assertEquals(View.GONE, ((OrderGoodView) goods.getChildAt(0)).btn_3.getVisibility());
		assertEquals("立即评论", ((OrderGoodView) goods.getChildAt(1)).btn_3.getText().toString());

		ProductModel product = TestSupport.product("2");
		// The product is passed under the key from getSerialversionuid(), and the comment list
		// loads asynchronously until it has at least one item.
		final CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
				new Intent().putExtra(ProductModel.getSerialversionuid(), product)).setup().get();
		final ListView lv = list.findViewById(R.id.lv_comments);
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		ProQuestionReplyModel newest = (ProQuestionReplyModel) lv.getAdapter().getItem(0);
		assertEquals(words, newest.getContent());
		assertEquals("4", newest.getScore());
	}
}
