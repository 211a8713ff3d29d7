/*
 * Sends feedback from the settings screen's rl_feedback row. A filled text reaches the server and
 * closes the screen; an empty one is refused by a toast before any request.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void sendsFeedback() throws Exception {
		TestSupport.logIn();
		FeedBackActivity ac = TestSupport.next(TestSupport.settings(), R.id.rl_feedback, FeedBackActivity.class);
		TestSupport.type(ac, R.id.et_input, "希望多上几款甜白");
		ac.findViewById(R.id.btn_confirm).performClick();
		TestSupport.idleUntilToast("提交成功，感谢您的反馈");
		assertTrue(ac.isFinishing());
	}

	@Test
	public void anEmptyTextIsRefusedByTheScreen() {
		FeedBackActivity ac = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
		ac.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请填写您的宝贵意见", ShadowToast.getTextOfLatestToast());
		assertFalse(ac.isFinishing());
	}
}
