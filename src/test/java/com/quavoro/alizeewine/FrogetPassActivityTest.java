/*
 * Recovers a password. The test registers a new mobile, asks FrogetPassActivity for a code, and
 * types the code TestSupport.smsCode gives for that mobile. It then sets a new password and logs
 * in with it.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Button;

import com.quavoro.alizeewine.base.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrogetPassActivityTest {

	@Test
	public void recoversThePasswordWithANewCode() throws Exception {
		String mobile = TestSupport.newMobile();
		TestSupport.register(mobile, "oldpass1");
		final FrogetPassActivity forget = Robolectric.buildActivity(FrogetPassActivity.class, new Intent())
				.setup().get();
		// a mobile the server refuses: the button waits for the answer, then can be tapped again
		TestSupport.type(forget, R.id.et_get_phone, "1372244");
		final Button getCode = forget.findViewById(R.id.btn_getcode);
		getCode.performClick();
		// The button is disabled right on the tap, before any answer has come.
		assertFalse(getCode.isEnabled());
		TestSupport.idleUntil(() -> getCode.isEnabled());
		TestSupport.type(forget, R.id.et_get_phone, mobile);
		getCode.performClick();
		TestSupport.idleUntilToast("**验证码已发送**");
		TestSupport.type(forget, R.id.et_code, TestSupport.smsCode(mobile));
		TestSupport.type(forget, R.id.et_pass, "newpass1");
		TestSupport.type(forget, R.id.et_surepass, "newpass1");
		forget.findViewById(R.id.btn_finish).performClick();
		TestSupport.idleUntil(() -> forget.isFinishing());

		TestSupport.logIn(mobile, "newpass1");
		// Logging in with the new password makes this mobile the app's user.
		assertEquals(mobile, MApplication.getUsermodel().getMobile());
	}
}
