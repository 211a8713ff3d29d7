/*
 * Checks that Robolectric created MApplication as the application and that its onCreate has
 * already set the kit's 60000 HTTP timeout and its UTF-8 URL charset and initialised the image
 * loader. It then stores a mobile and a password through MApplication's setters and reads the same
 * values back.
 */
package com.quavoro.alizeewine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {

	@Test
	public void onCreateConfiguresTheKitAndKeepsTheLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
		assertEquals(60000, Talriza.getInstance().config.getValue(KitConfig.CONFIG.HTTP_TIME_OUT));
		assertEquals("UTF-8", Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_URL));
		assertTrue(ImageLoader.getInstance().isInited());

		MApplication.setMobile("13900000001");
		MApplication.setPass("secret");
		assertEquals("13900000001", MApplication.getMobile());
		assertEquals("secret", MApplication.getPass());
	}
}
