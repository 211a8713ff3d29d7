/*
 * Places orders through ConfirmOrderActivity and checks them in the server's order list, which
 * orders() reads with page 1 and empty status filters. The main path seeds an address and a cart
 * line on the server and lets AdessManageActivity copy the addresses into MApplication. It then
 * buys from DetailActivity's buy dialog and follows PayDialog into PayActivity. The other test
 * builds the confirm screen directly with a ProductListModel extra and no address.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quavoro.alizeewine.TestSupport.text;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.bean.ProductListModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.bean.UserAddressModel;
import com.quavoro.alizeewine.ui.PayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

	@Before
	public void setUp() throws Exception {
		// The address list is kept app-wide on MApplication; emptying it before each test stops
		// one test's addresses from becoming the next test's default.
		MApplication.setAdresslist(new ArrayList<UserAddressModel>());
		TestSupport.newUser();
	}

	static List<OrderModel> orders() throws Exception {
		return TestSupport.ask(OrderModel.class, "/Service/Order/List", "page", "1", "status", "", "refundStatus", "")
				.getDatas();
	}

	/**
	 * With a default address and product 7 in the cart, buys two of it now with a remark: the order
	 * waits for payment, the cart empties, and the payment stand-in answers unpaid.
	 */
	@Test
	public void buysNowWithTheDefaultAddressAndPaysWithTheStandInThatAnswersUnpaid() throws Exception {
		TestSupport.addAddress("李四", "科苑路 8 号", true);
		// Product 7 is put into the cart first, so the later check that the cart is empty covers
		// it.
		TestSupport.ask(ProductModel.class, "/Service/Cart/Update", "productId", "7", "num", "1");
		// the address page loads the user's addresses into the app, as when the user visits it
		Robolectric.buildActivity(AdessManageActivity.class, new Intent().putExtra("TYPE", "MANAGE")).setup();
		TestSupport.idleUntil(() -> MApplication.getAdresslist().size() == 1);

		DetailActivity detail = TestSupport.detail(TestSupport.product("7"));
		detail.findViewById(R.id.btn_buy).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		// tv_add raises the count from 1 to 2, so the total is 2 × 98.0 = 196.0 for this product.
		buy.findViewById(R.id.tv_add).performClick();
		buy.findViewById(R.id.btn_confirm).performClick();
		ConfirmOrderActivity confirm = TestSupport.next(detail, ConfirmOrderActivity.class);
		assertEquals("李四", text(confirm, R.id.tv_name));
		assertEquals("广东省广州市越秀区科苑路 8 号", text(confirm, R.id.tv_address));
		assertEquals("合计:￥196.0", text(confirm, R.id.tv_sum));
		TestSupport.type(confirm, R.id.et_input, "周末送货");
		confirm.findViewById(R.id.btn_confirm).performClick();
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals("￥196.0", text(pay, R.id.tv_money));
		List<OrderModel> orders = orders();
		assertEquals(1, orders.size());
		OrderModel order = orders.get(0);
		assertEquals("待付款", order.getStatus());
		assertEquals("周末送货", order.getRemark());
		assertEquals("李四", order.getContact());
		assertEquals("196.00", order.getTotalPrice());
		OrderDetailModel line = order.getOrderDetailList().get(0);
		assertEquals("7", line.ProductId);
		assertEquals(2, line.getNum());
		// The cart is checked with a wait, since it may not be empty yet when the pay dialog
		// appears.
		TestSupport.idleUntil(() -> TestSupport.ask(ProductModel.class, "/Service/Cart/List").getDatas().isEmpty());

		// tv_submint finishes the confirm screen and starts PayActivity with TYPE zhifubao.
		pay.findViewById(R.id.tv_submint).performClick();
		assertTrue(confirm.isFinishing());
		PayActivity paying = TestSupport.next(confirm, PayActivity.class);
		assertEquals("zhifubao", paying.getIntent().getStringExtra("TYPE"));
		TestSupport.idleUntil(() -> text(paying, R.id.tv_result).length() > 0);
		// The payment comes back as cancelled, so the order on the server stays 待付款.
		assertEquals("支付未完成:用户中途取消", text(paying, R.id.tv_result));
		assertEquals("￥196.00", text(paying, R.id.tv_money));
		assertEquals("待付款", orders().get(0).getStatus());
	}

	@Test
	public void noAddressIsRefusedBeforeAnyRequest() throws Exception {
		ProductModel product = TestSupport.product("7");
		product.setCartNum(1);
		// The extra is keyed by ProductListModel.getSerialversionuid() and carries one bottle of
		// product 7.
		ProductListModel products = new ProductListModel();
		products.setProductModel(Arrays.asList(product));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
				.putExtra(ProductListModel.getSerialversionuid(), products);
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		// With no address in MApplication the no-address panel shows, and confirming is refused
		// with a toast before any dialog or order.
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.rl_noadress).getVisibility());
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertEquals("您没有填写联系人姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
		assertTrue(orders().isEmpty());
	}
}
