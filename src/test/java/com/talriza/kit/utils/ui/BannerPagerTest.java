/*
 * Tests BannerPager, whose ViewPager (R.id.viewPager) turns pages and whose dot row
 * (R.id.viewGroup) marks the current page. The first test loads three server pictures into
 * ImageViews and turns them automatically every 300 ms. It checks the spacing of the turns, the
 * wrap from the last page to the first, the black dot on the current page against grey on the
 * others, tap reporting and that stopPlay halts turning. The second test uses plain views to check
 * that turning goes on from a page the user set and that initData empties the pager.
 */
package com.talriza.kit.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavoro.alizeewine.TestSupport;
import com.talriza.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerPagerTest {

	private static int dot(ViewGroup dots, int i) {
		// Gives the resource id that the i-th dot's background was created from, which tells black
		// from grey.
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void serverPicturesTurnWithTheIntervalDotsFollowTapsReachAndStopHolds() throws Exception {
		TestSupport.waitForServer();
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		final BannerPager banner = new BannerPager(ac, Robolectric.buildAttributeSet().build());
		ac.setContentView(banner);
		final List<Integer> taps = new ArrayList<Integer>();
		banner.setOnPageClickListner(new BannerPager.OnPageClickListner() {
			@Override
			public void onClick(View v, int page) {
				taps.add(page);
			}
		});
		final ImageView[] pics = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			pics[i] = new ImageView(ac);
			// The null last argument leaves the page without its own handling; taps still reach
			// the banner's page listener, as the click check below shows.
			banner.addPageImageView(pics[i], "http://www.shop.example/files/ppt" + (i + 1) + ".png", null);
		}
		TestSupport.idleUntil(() -> pics[0].getDrawable() != null && pics[1].getDrawable() != null
				&& pics[2].getDrawable() != null);
		final ViewPager pager = (ViewPager) banner.findViewById(R.id.viewPager);
		ViewGroup dots = (ViewGroup) banner.findViewById(R.id.viewGroup);
		assertEquals(3, dots.getChildCount());

		long start = System.currentTimeMillis();
		banner.startPlay(300);
		TestSupport.idleUntil(() -> pager.getCurrentItem() == 1);
		// The first turn comes no earlier than one interval after startPlay.
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertEquals(R.drawable.frmt_guide_dot_black, dot(dots, 1));
		assertEquals(R.drawable.frmt_guide_dot_gery, dot(dots, 0));
		TestSupport.idleUntil(() -> pager.getCurrentItem() == 2);
		TestSupport.idleUntil(() -> pager.getCurrentItem() == 0);
		// Three turns take at least 3 × 300 = 900 ms and end back on page 0.
		assertTrue(System.currentTimeMillis() - start >= 900);
		assertEquals(R.drawable.frmt_guide_dot_black, dot(dots, 0));

		pics[2].performClick();
		// Pages are numbered from zero, so the third picture reports 2.
		assertEquals("[2]", taps.toString());

		banner.stopPlay();
		int stoppedAt = pager.getCurrentItem();
		// About 40 × 20 ms = 800 ms of idling, more than two intervals, in which a running timer
		// would have turned the page.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(stoppedAt, pager.getCurrentItem());
		// Stopping leaves the loaded pictures in place.
		assertNotNull(pics[1].getDrawable());
	}

	@Test
	public void turningGoesOnFromASwipedPageAndAnEmptyListEmptiesThePager() throws Exception {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		BannerPager banner = new BannerPager(ac, Robolectric.buildAttributeSet().build());
		ac.setContentView(banner);
		for (int i = 0; i < 3; i++) {
			banner.addPage(new View(ac));
		}
		final ViewPager pager = (ViewPager) banner.findViewById(R.id.viewPager);
		banner.startPlay(300);
		pager.setCurrentItem(2); // the user swipes to the last page
		TestSupport.idleUntil(() -> pager.getCurrentItem() != 2);
		// From page 2 the next turn goes to 0, so the timer continues from the swiped page and not
		// from its own count.
		assertEquals(0, pager.getCurrentItem());
		banner.stopPlay();

		// initData with no pages leaves the pager with no children once it is laid out again.
		banner.initData();
		shadowOf(Looper.getMainLooper()).idle(); // the pager is laid out again
		assertEquals(0, pager.getChildCount());
	}
}
