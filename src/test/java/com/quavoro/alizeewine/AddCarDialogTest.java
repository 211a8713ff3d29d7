/*
 * UI tests that open a product, choose a quantity in the add-to-cart dialog and confirm it. They
 * then compare the server cart and the app's cached cart.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.bean.ProductModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddCarDialogTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts with an empty local cart.
		MApplication.setCardata(new ArrayList<ProductModel>());
	}

	/** Opens the product, taps 加入购物车 and raises the quantity from 1 by the given taps on ＋. */
	static Dialog choose(String productId, int taps) throws Exception {
		TestSupport.detail(TestSupport.product(productId)).findViewById(R.id.btn_save).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < taps; i++)
			dialog.findViewById(R.id.tv_add).performClick();
		return dialog;
	}

	@Test
	public void addsTwoProductsWithTheirQuantities() throws Exception {
		// A fresh user, so the server cart should hold only the two products added here.
		TestSupport.newUser();
		// One tap raises the quantity from 1 to 2.
		choose("3", 1).findViewById(R.id.btn_confirm).performClick();
		TestSupport.idleUntilToast("添加成功");
		// Clears the first toast so the next wait needs a new one.
		ShadowToast.reset();
		// Two taps give a quantity of 3.
		choose("4", 2).findViewById(R.id.btn_confirm).performClick();
		TestSupport.idleUntilToast("添加成功");

		List<ProductModel> cart = TestSupport.ask(ProductModel.class, "/Service/Cart/List").getDatas();
		assertEquals(2, cart.size());
		// Both carts keep the order in which the products were added.
		assertEquals("3", cart.get(0).getId());
		assertEquals(2, cart.get(0).getCartNum());
		assertEquals("4", cart.get(1).getId());
		assertEquals(3, cart.get(1).getCartNum());
		assertEquals(2, MApplication.getCardata().size());
		assertEquals("3", MApplication.getCardata().get(0).getId());
		assertEquals("4", MApplication.getCardata().get(1).getId());
	}

	@Test
	public void aQuantityAboveTheStockIsRefused() throws Exception {
		TestSupport.logIn();
		int stock = Integer.parseInt(TestSupport.product("20").getNum());
		// With a stock of 5, taps raise the quantity to 2, 3, 4 and 5, and the fifth tap would
		// make 6 and is refused.
		Dialog dialog = choose("20", stock);
		assertEquals("对不起，库存不足!", ShadowToast.getTextOfLatestToast());
		// The displayed quantity stays at the stock.
		assertEquals(String.valueOf(stock), TestSupport.text(dialog, R.id.tv_number));
	}
}
