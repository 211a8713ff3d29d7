/*
 * Tests LoginActivity after logging out. A good login keeps the user, mobile and password in
 * MApplication. A wrong password shows the server's message and leaves no user, and an empty
 * password is refused at once.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.quavoro.alizeewine.base.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	LoginActivity login;

	@Before
	public void setUp() throws Exception {
		TestSupport.waitForServer();
		TestSupport.logOut();
		// Each test gets a fresh login screen; logsInAndKeepsTheUser logs in through TestSupport
		// instead of this one.
		login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
	}

	@Test
	public void logsInAndKeepsTheUser() throws Exception {
		TestSupport.logIn();
		assertEquals(TestSupport.USER, MApplication.getUsermodel().getMobile());
		assertEquals(TestSupport.USER, MApplication.getMobile());
		assertEquals(TestSupport.PASS, MApplication.getPass());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		TestSupport.type(login, R.id.et_phone, TestSupport.USER);
		TestSupport.type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// Waits for any toast, since the server's answer arrives later.
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(MApplication.getUsermodel());
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyRequest() {
		TestSupport.type(login, R.id.et_phone, TestSupport.USER);
		login.findViewById(R.id.btn_login).performClick();
		// Checked without waiting: the empty password is caught before any request.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}
}
