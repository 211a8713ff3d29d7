/*
 * Checks the agent application screen against the server. A valid code changes the current user's
 * UserType, while a wrong one leaves it unchanged and keeps the screen open. Each test starts with
 * a new user and reads the type back through TestSupport.currentUser.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BecomeAgentActivityTest {

	/** Opens the screen from 系统设置's 成为代理商 row and sends a code. */
	static BecomeAgentActivity send(String code) throws Exception {
		BecomeAgentActivity ac = TestSupport.next(TestSupport.settings(), R.id.rl_agents, BecomeAgentActivity.class);
		TestSupport.type(ac, R.id.et_input, code);
		ac.findViewById(R.id.btn_confirm).performClick();
		return ac;
	}

	@Test
	public void aValidCodeMakesTheUserAnAgent() throws Exception {
		TestSupport.newUser();
		assertEquals("普通用户", TestSupport.currentUser().get("UserType").getAsString());
		// DL2025B6 is a code the server accepts; DL0000X1 in the other test is one it refuses.
		BecomeAgentActivity ac = send("DL2025B6");
		TestSupport.idleUntilToast("申请成功，您已成为代理商");
		assertTrue(ac.isFinishing());
		assertEquals("代理商", TestSupport.currentUser().get("UserType").getAsString());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		TestSupport.newUser();
		BecomeAgentActivity ac = send("DL0000X1");
		TestSupport.idleUntilToast("代理商编码无效");
		assertFalse(ac.isFinishing());
		assertEquals("普通用户", TestSupport.currentUser().get("UserType").getAsString());
	}
}
