/*
 * Opens DetailActivity for products from the server and checks what it shows: the picture pager,
 * price, stock and a first page of 10 comments. It then opens the comment list screen and pages it
 * to more. A product with no stock refuses to buy with a toast and opens no dialog.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.quavoro.alizeewine.TestSupport.text;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavoro.alizeewine.bean.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	@Test
	public void showsAProductAndPagesItsComments() throws Exception {
		TestSupport.logIn();
		ProductModel p = TestSupport.product("1");
		final DetailActivity detail = TestSupport.detail(p);
		final ViewPager pager = detail.findViewById(R.id.viewPager);
		// Product 1 has two pictures, one pager page each.
		assertEquals(2, pager.getAdapter().getCount());
		// the first picture arrives from Img/Index cut to the screen's width (the failure picture is smaller)
		final int width = detail.getResources().getDisplayMetrics().widthPixels;
		TestSupport.idleUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null
				&& ((ImageView) pager.getChildAt(0)).getDrawable().getIntrinsicWidth() == width);
		assertEquals("波尔多干红 2018", text(detail, R.id.tv_info));
		assertEquals("￥168.00", text(detail, R.id.tv_nowprice));
		// The stock line is built from the product's Num field as the server sent it.
		assertEquals("库存:" + p.Num + "瓶", text(detail, R.id.tv_count));
		final ListView comments = detail.findViewById(R.id.lv_comments);
		TestSupport.idleUntil(() -> comments.getCount() == 10);
		assertEquals("共10条", text(detail, R.id.tv_pjcount));
		assertFalse(text(comments.getAdapter().getView(0, null, comments), R.id.tv_content).isEmpty());

		final CommentListActivity list = TestSupport.next(detail, R.id.ll_comment, CommentListActivity.class);
		final ListView all = list.findViewById(R.id.lv_comments);
		TestSupport.idleUntil(() -> all.getCount() == 10);
		// Pulling up the full list loads its next page, so more than 10 comments show.
		TestSupport.pullUp(list, R.id.lv_comments);
		TestSupport.idleUntil(() -> all.getCount() > 10);
	}

	@Test
	public void anEmptyStockOpensNoDialog() throws Exception {
		TestSupport.logIn();
		// Product 18 has an empty stock.
		DetailActivity detail = TestSupport.detail(TestSupport.product("18"));
		detail.findViewById(R.id.btn_buy).performClick();
		assertEquals("对不起，库存不足!", ShadowToast.getTextOfLatestToast());
		// getLatestDialog is null because this test has shown no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
