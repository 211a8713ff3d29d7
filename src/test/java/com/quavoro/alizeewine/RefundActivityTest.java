/*
 * Tests the refund flow. A refund started from RefundListActivity needs a reason before
 * RefundActivity submits it. After that, the order leaves the list and appears on
 * RefundStatusActivity, and LookRefundActivity shows the stored reason and status. The second test
 * checks that a refund the server refuses keeps the screen open and leaves the earlier reason in
 * place.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quavoro.alizeewine.TestSupport.text;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavoro.alizeewine.bean.OrderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest {

	/**
	 * Finds an order by id in the list's adapter, or returns -1 when it is absent, which the check
	 * after the refund relies on.
	 */
	static int indexOf(ListView lv, String id) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((OrderModel) lv.getAdapter().getItem(i)).getId().equals(id))
				return i;
		return -1;
	}

	@Test
	public void asksForARefundOfAnUnsentOrder() throws Exception {
		TestSupport.logIn();
		// The controller is kept so the list can later be paused and resumed, which makes it load
		// again.
		ActivityController<RefundListActivity> c = Robolectric.buildActivity(RefundListActivity.class, new Intent())
				.setup();
		RefundListActivity list = c.get();
		TestSupport.loaded(list);
		View row = list.listView.getAdapter().getView(indexOf(list.listView, "10"), null, list.listView)
				.findViewById(R.id.ll_action); // the goods lines have a btn_3 each too
		assertEquals("退货\\退款", text(row, R.id.btn_3));
		row.findViewById(R.id.btn_3).performClick();
		RefundActivity refund = TestSupport.next(list, RefundActivity.class);

		// btn_logout is this screen's submit button; the first press has no reason and is refused.
		refund.btn_logout.performClick();
		assertEquals("没有填写原因", ShadowToast.getTextOfLatestToast());
		String reason = "买错了年份 " + System.nanoTime();
		TestSupport.type(refund, R.id.et_tuikuanreason, reason);
		refund.btn_logout.performClick();
		TestSupport.idleUntilToast("退款申请已提交");
		assertTrue(refund.isFinishing());

		// After the pause and resume, the reloaded list no longer holds order 10.
		c.pause().resume();
		TestSupport.loaded(list);
		assertEquals(-1, indexOf(list.listView, "10"));

		RefundStatusActivity status = Robolectric.buildActivity(RefundStatusActivity.class, new Intent()).setup()
				.get();
		TestSupport.loaded(status);
		int i = indexOf(status.listView, "10");
		assertEquals("退款申请中", text(status.listView.getAdapter().getView(i, null, status.listView), R.id.tv_status));
		// the row that showed order 5 (退款申请中, no actions) recycled for order 4 (拒绝退款, two of product 7)
		ListAdapter ad = status.listView.getAdapter();
		// Order 5's view is reused for order 4, so the adapter must show the action bar again and
		// update the count to X2.
		View reused = ad.getView(indexOf(status.listView, "4"),
				ad.getView(indexOf(status.listView, "5"), null, status.listView), status.listView);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.ll_action).getVisibility());
		assertEquals("查看原因", text(reused.findViewById(R.id.ll_action), R.id.btn_3));
		assertEquals("X2", text(reused, R.id.tv_count));

		OrderModel order = (OrderModel) status.listView.getAdapter().getItem(i);
		LookRefundActivity look = Robolectric.buildActivity(LookRefundActivity.class,
				new Intent().putExtra(OrderModel.getSerialversionuid(), order)).setup().get();
		assertEquals("退款申请中", look.tv_tuikuanstatus.getText().toString());
		assertEquals(reason, look.et_tuikuanreason.getText().toString());
		// The time must be something other than the 无 placeholder.
		assertFalse("无".equals(look.tv_tuikuantime.getText().toString()));
		assertEquals("退款中", TestSupport.order("10").getStatus());
	}

	@Test
	public void aRefundTheServerRefusesKeepsTheScreenWithItsReason() throws Exception {
		TestSupport.logIn();
		// Order 5 already has a refund request with the reason 包装破损. The server refuses a second
		// one, so the screen stays open and the stored reason is unchanged.
		RefundActivity refund = Robolectric.buildActivity(RefundActivity.class,
				new Intent().putExtra(OrderModel.getSerialversionuid(), TestSupport.order("5"))).setup().get();
		TestSupport.type(refund, R.id.et_tuikuanreason, "再退一次");
		refund.btn_logout.performClick();
		TestSupport.idleUntilToast("该订单不能申请退款");
		assertFalse(refund.isFinishing());
		assertEquals("包装破损", TestSupport.order("5").getRefundReason());
	}
}
