/*
 * Checks LinerWheelDate, built as layout inflation builds it, against the text getTime gives:
 * today's date at first, then a date set through initDateTimePicker after the year wheel is turned
 * one step.
 */
package com.talriza.kit.utils.ui.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talriza.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LinerWheelDateTest {

	@Test
	public void aViewInALayoutGivesTheDateItsWheelsShow() {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		// as the layout inflater builds it
		LinerWheelDate date = new LinerWheelDate(ac, Robolectric.buildAttributeSet().build());
		ac.setContentView(date);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), date.getTime());

		Calendar c = Calendar.getInstance();
		c.set(2004, Calendar.FEBRUARY, 29);
		date.initDateTimePicker(ac, c);
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(
				((WheelView) date.findViewById(R.id.year)).getCurrentItem() + 1);
		// 2004 is a leap year; one step on the year wheel should give 2005, whose February ends on
		// the 28th, so the 29th is expected back as the 28th.
		assertEquals("2005-02-28", date.getTime());
	}
}
