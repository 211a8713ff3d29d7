/*
 * Drives WheelDataDialog under Robolectric. setUp builds a fresh dialog whose finish listener
 * records each call as "index date" in finished. Each test sets text, opens a mode, acts on views
 * found through ShadowDialog.getLatestDialog, and compares the recorded strings. Wheels are turned
 * by synthetic touch streams, and the main looper is idled so their scrolling can settle before
 * the next step.
 */
package com.talriza.kit.utils.ui.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talriza.kit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelDataDialogTest {

	Activity ac;
	List<String> finished = new ArrayList<String>();
	WheelDataDialog wd;

	@Before
	public void setUp() {
		ac = Robolectric.buildActivity(Activity.class).setup().get();
		wd = new WheelDataDialog(ac, new InputDialog.OnFinishListener() {
			@Override
			public void Finish(int index, String date) {
				finished.add(index + " " + date);
			}
		}, 7);
	}

	private Dialog shown() {
		return ShadowDialog.getLatestDialog();
	}

	/** Drags the wheel by dy pixels as a finger would, holding still before lifting it. */
	static void drag(WheelView wheel, int dy) {
		// A one-element array lets the anonymous listener set a flag that this method reads after
		// the looper has run.
		final boolean[] stopped = { false };
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				stopped[0] = true;
			}
		});
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 4; i++)
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 4f, 0));
		// Repeats the end point 700 ms after the last step, so the finger has not moved at all
		// just before the lift.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y + dy, 0));
		// Two seconds of main-looper time let any scrolling posted after the lift run out; the
		// assertion fails if onScrollingFinished never arrived.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(stopped[0]);
	}

	@Test
	public void turnsTheWheelsByTouchAndHandsTheDate() {
		wd.setData("2001-03-31");
		wd.show();
		// Runs what show() left on the main looper before the wheels are dragged.
		shadowOf(Looper.getMainLooper()).idle();
		// a finger moving down by a bit more than one item brings the month before; February 2001
		// has no 31st
		drag((WheelView) shown().findViewById(R.id.month), 40);
		// A finger moving up by 75 px is expected to move the year two items forward, from 2001 to
		// 2003.
		drag((WheelView) shown().findViewById(R.id.year), -75);
		shown().findViewById(R.id.btn_sure).performClick();
		// The listener gets the index 7 given to the constructor; day 31 has become 28 because
		// February 2003 is shorter.
		assertEquals("[7 2003-02-28]", finished.toString());
		assertFalse(shown().isShowing());
	}

	@Test
	public void eachTextFormatAndEachMode() {
		wd.setData("2010-05-06 07:08:09");
		wd.showDateTime();
		shown().findViewById(R.id.btn_sure).performClick();
		wd.setData("2011-06-07 08:09");
		wd.showDateTime();
		shown().findViewById(R.id.btn_sure).performClick();
		wd.setData("2012-07-08");
		wd.showYM();
		shown().findViewById(R.id.btn_sure).performClick();
		// Full date-time text comes back cut to minutes under showDateTime, minute text passes as
		// it is, and a plain date under showYM comes back as year and month only.
		assertEquals("[7 2010-05-06 07:08, 7 2011-06-07 08:09, 7 2012-07]", finished.toString());
	}

	@Test
	public void cancelAndUnreadableTextCloseWithoutACall() {
		wd.show();
		shown().findViewById(R.id.btn_cancel).performClick();
		assertFalse(shown().isShowing());
		wd.show();
		assertTrue(shown().isShowing());
		// Text in another format is expected to close the open dialog without calling the
		// listener.
		wd.setData("31/03/2001");
		assertFalse(shown().isShowing());
		assertTrue(finished.isEmpty());
	}
}
