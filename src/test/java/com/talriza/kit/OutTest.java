/*
 * Checks that Out.i writes to the Android log only while the kit's ISLOG setting is on, reading
 * the output back through Robolectric's ShadowLog.
 */
package com.talriza.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talriza.kit.utils.util.Out;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OutTest {

	/**
	 * ISLOG is held on the kit's singleton, so it is switched back off to keep later tests quiet.
	 */
	@After
	public void tearDown() {
		Talriza.getInstance().config.setConfig(KitConfig.CONFIG.ISLOG, false);
	}

	@Test
	public void logsOnlyWhileIsLogIsOn() {
		Talriza.getInstance().config.setConfig(KitConfig.CONFIG.ISLOG, false);
		Out.i("OutTest", "quiet");
		assertTrue(ShadowLog.getLogsForTag("OutTest").isEmpty());

		Talriza.getInstance().config.setConfig(KitConfig.CONFIG.ISLOG, true);
		Out.i("OutTest", "heard");
		assertEquals("heard", ShadowLog.getLogsForTag("OutTest").get(0).msg);
	}
}
