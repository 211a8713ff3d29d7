/*
 * Tests the product search screen: paging results ten at a time, keeping each search word in the
 * PRODUCTSERACHHISTORY shared preferences, listing and deleting that history when the screen opens
 * again, and the notice for a word with no matches. Every test logs in first in setUp.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.alizeewine.bean.ProductModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.logIn();
	}

	/**
	 * Types the word and taps search. Results arrive asynchronously, so callers wait on the list
	 * or the notice.
	 */
	static SearchActivity search(String word) {
		SearchActivity ac = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		TestSupport.type(ac, R.id.et_search, word);
		ac.findViewById(R.id.tv_search).performClick();
		return ac;
	}

	@Test
	public void findsPagesAndKeepsTheWordInTheHistory() throws Exception {
		// "红" is in the type name 红葡萄酒: the twelve red wines, ten a page
		final SearchActivity ac = search("红");
		final ListView lv = ac.findViewById(R.id.lv_data);
		TestSupport.idleUntil(() -> lv.getCount() == 10);
		// The word is stored as a key in the history preferences.
		assertTrue(ac.getSharedPreferences(ac.PRODUCTSERACHHISTORY, Context.MODE_PRIVATE).contains("红"));
		// The pull-up loads page 2, which holds the remaining two: 10 + 2 = 12.
		TestSupport.pullUp(ac, R.id.lv_data);
		TestSupport.idleUntil(() -> lv.getCount() == 12);
		// searching again starts from page 1, and its pull-up asks for page 2
		ac.findViewById(R.id.tv_search).performClick();
		TestSupport.idleUntil(() -> lv.getCount() == 10);
		TestSupport.pullUp(ac, R.id.lv_data);
		TestSupport.idleUntil(() -> lv.getCount() == 12);
		// Position 11 is the last of the twelve; no view is needed for the click to open the
		// detail screen.
		lv.performItemClick(null, 11, 11);
		Intent detail = TestSupport.next(ac, DetailActivity.class).getIntent();
		assertEquals("教皇新堡 2016", ((ProductModel) detail.getSerializableExtra(ProductModel.getSerialversionuid())).getName());

		// A new instance reads its history from the preferences, and the repeated search has left
		// just one entry.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		ListView history = again.findViewById(R.id.list_history);
		assertEquals(1, history.getCount());
		assertEquals("红", history.getItemAtPosition(0));
		// Deleting the only entry hides the history block, shows the empty notice and clears the
		// preferences.
		history.getAdapter().getView(0, null, history).findViewById(R.id.btn_delet).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.rl_his).getVisibility());
		assertEquals("没有历史数据", TestSupport.text(again, R.id.tv_none));
		assertEquals(0, again.getSharedPreferences(again.PRODUCTSERACHHISTORY, Context.MODE_PRIVATE).getAll().size());
	}

	@Test
	public void aWordThatMatchesNothingShowsTheNotice() throws Exception {
		// When nothing matches, the result list is hidden and the notice text is shown instead.
		final SearchActivity ac = search("香槟红茶");
		final TextView none = ac.findViewById(R.id.tv_none);
		TestSupport.idleUntil(() -> "没有搜索到数据".equals(none.getText().toString()));
		assertEquals(View.GONE, ac.findViewById(R.id.lv_data).getVisibility());
		assertEquals(View.VISIBLE, none.getVisibility());
	}
}
