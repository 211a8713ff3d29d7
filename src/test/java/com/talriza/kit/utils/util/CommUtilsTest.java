/*
 * Reads the app's version code and name from the Robolectric application, then fetches the version
 * record from the test server's /Service/Update/Index and checks CommUtils.isFindNewVersion
 * against that record and against the app's own version.
 */
package com.talriza.kit.utils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.alizeewine.TestSupport;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommUtilsTest {

	@Test
	public void readsTheAppVersionAndFindsTheServersNewerOne() throws Exception {
		TestSupport.waitForServer();
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(1, CommUtils.gerVersionCode(app));
		assertEquals("1.0", CommUtils.gerVersionName(app));

		WebRequest r = new WebRequest();
		r.setUrl("http://www.shop.example/Service/Update/Index");
		JsonObject data = JsonParser.parseString(HttpUtils.httpClientPost(r).getHtml())
				.getAsJsonObject().getAsJsonObject("data");
		// An empty local name with the server's code is expected to report a newer version; the
		// app's own name and code, 1.0 and 1, are not.
		assertTrue(CommUtils.isFindNewVersion(app, "", data.get("VersionCode").getAsString()));
		assertFalse(CommUtils.isFindNewVersion(app, "1.0", 1));
	}
}
