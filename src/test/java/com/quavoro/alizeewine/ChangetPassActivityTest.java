/*
 * Changes a user's password through PersionInfoActivity's title-bar action and
 * ChangetPassActivity, and checks each outcome. Success finishes the screen and lets the new
 * password log in, a wrong old password gets the server's message, and a mismatched confirmation
 * is refused without waiting for anything.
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
public class ChangetPassActivityTest {

	/** Opens the screen from 个人信息 (the title bar's 修改密码) and fills it in. */
	static ChangetPassActivity fill(String old, String pass, String again) {
		PersionInfoActivity info = Robolectric.buildActivity(PersionInfoActivity.class, new Intent()).setup().get();
		// The title bar's right text must read 修改密码, so the tap below is on the password action.
		assertEquals("修改密码", info.tbBar.tv_msg_right.getText().toString());
		info.tbBar.tv_msg_right.performClick();
		ChangetPassActivity ac = TestSupport.next(info, ChangetPassActivity.class);
		TestSupport.type(ac, R.id.et_oldpass, old);
		TestSupport.type(ac, R.id.et_newpass, pass);
		TestSupport.type(ac, R.id.et_confirmpass, again);
		ac.findViewById(R.id.btn_confirm).performClick();
		return ac;
	}

	@Test
	public void changesThePasswordAndTheNewOneLogsIn() throws Exception {
		String mobile = TestSupport.newUser();
		// TestSupport.PASS works as the old password, so newUser registers with it.
		final ChangetPassActivity ac = fill(TestSupport.PASS, "newpass88", "newpass88");
		TestSupport.idleUntilToast("修改成功");
		assertTrue(ac.isFinishing());
		TestSupport.logIn(mobile, "newpass88");
	}

	@Test
	public void aWrongOldPasswordIsRefusedWithTheServersMessage() throws Exception {
		TestSupport.newUser();
		// 654321 is not TestSupport.PASS, so the server refuses the old password.
		ChangetPassActivity ac = fill("654321", "another1", "another1");
		TestSupport.idleUntilToast("原密码错误");
		assertFalse(ac.isFinishing());
	}

	@Test
	public void aConfirmationThatDiffersIsRefusedByTheScreen() throws Exception {
		TestSupport.newUser();
		ChangetPassActivity ac = fill(TestSupport.PASS, "another1", "another2");
		// No idle wait: the mismatch toast is already there right after the click, so the screen
		// refuses before sending anything.
		assertEquals("密码两次输入不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(ac.isFinishing());
	}
}
