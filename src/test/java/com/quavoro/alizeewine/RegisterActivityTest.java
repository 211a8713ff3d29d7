/*
 * Tests registration against the server. One test takes the whole path through
 * TestSupport.register and then logs in with the new mobile. The other fills RegisterActivity
 * field by field with a wrong code and expects the server's message while the screen stays open.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.quavoro.alizeewine.base.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Test
	public void registersWithTheCodeThenLogsIn() throws Exception {
		String mobile = TestSupport.newMobile();
		TestSupport.register(mobile, "pass123");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		TestSupport.logIn(mobile, "pass123");
		assertEquals(mobile, MApplication.getUsermodel().getMobile());
	}

	@Test
	public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
		// Waits for the server before the first request, since this test doesn't log in.
		TestSupport.waitForServer();
		String mobile = TestSupport.newMobile();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		TestSupport.type(reg, R.id.et_phonenum, mobile);
		reg.findViewById(R.id.btn_getcode).performClick();
		TestSupport.idleUntilToast("**验证码已发送**");
		// Picks a code that differs from the one sent: if the sent code is 000000 it uses 111111,
		// and otherwise it uses 000000.
		String wrong = TestSupport.smsCode(mobile).equals("000000") ? "111111" : "000000";
		TestSupport.type(reg, R.id.et_code, wrong);
		TestSupport.type(reg, R.id.et_password, "pass123");
		TestSupport.type(reg, R.id.et_repassword, "pass123");
		reg.findViewById(R.id.btn_finish).performClick();
		TestSupport.idleUntilToast("验证码错误");
		assertFalse(reg.isFinishing());
	}
}
