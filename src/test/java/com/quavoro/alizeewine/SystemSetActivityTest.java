/*
 * Drives the settings screen, SystemSetActivity, under Robolectric against the server that the
 * TestSupport helpers wait for. The tests cover the version check, the cache size and clearing it,
 * logging out, and the about and guide links. Each test builds the screen through
 * TestSupport.settings, which blocks until the screen's progress bar hides, so every assertion
 * runs after the version request has answered. Shared state (the package's versionCode, files in
 * external storage, MApplication's download map, the logged-in user) is changed before the screen
 * is built, because the screen reads it during setup.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

	@Test
	public void offersTheServersFileWhenItsVersionDiffers() throws Exception {
		SystemSetActivity ac = TestSupport.settings();
		assertEquals("有最新的版本可供下载", TestSupport.text(ac, R.id.tv_version));
		// Tapping the upgrade row sends another request, and loaded waits for the progress bar to
		// hide again, so the started Intent is read only after the answer.
		ac.findViewById(R.id.rl_upgrade).performClick();
		TestSupport.loaded(ac);
		Intent view = shadowOf(ac).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The update is offered as a VIEW Intent whose data is the APK's URL on the server host.
		assertEquals("http://www.shop.example/files/alizeewine.apk", view.getDataString());
	}

	@Test
	public void tellsUpToDateWhenTheVersionsMatch() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The installed versionCode is set to 2 before the screen exists, so it matches the
		// version the server reports and the version field stays empty.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 2;
		SystemSetActivity ac = TestSupport.settings();
		assertEquals("", TestSupport.text(ac, R.id.tv_version));
		ac.findViewById(R.id.rl_upgrade).performClick();
		// With matching versions the tap only shows a toast; idleUntilToast pumps the main looper
		// until that text appears, and no screen is started.
		TestSupport.idleUntilToast("已经是最新的版本");
		assertNull(shadowOf(ac).getNextStartedActivity());
	}

	@Test
	public void showsTheCacheSizeAndClearsIt() throws Exception {
		// The files are written before the screen opens because the size hint is read during
		// setup.
		File cache = new File(Environment.getExternalStorageDirectory(), "talriza/cache");
		new File(cache, "img").mkdirs();
		Files.write(new File(cache, "a.png").toPath(), new byte[2048]);
		// 2048 bytes plus 1024 bytes in a subfolder make 3072 bytes, and 3072 / 1024 is shown as
		// 3.00K, so subfolders must count toward the size.
		Files.write(new File(cache, "img/b.png").toPath(), new byte[1024]);
		// A download-map entry is seeded so the test can check that clearing also empties
		// MApplication's download record.
		MApplication.talriza.file.isDownload.put("http://www.shop.example/files/p1.png", true);
		SystemSetActivity ac = TestSupport.settings();
		TextView size = (TextView) ac.findViewById(R.id.tv_size);
		assertEquals("3.00K", size.getHint().toString());

		ac.findViewById(R.id.rl_cache).performClick();
		// The clear is confirmed through the dialog's negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idleUntilToast("已清除缓存");
		// Clearing removes the cache folder itself, blanks the hint and empties the map.
		assertFalse(cache.exists());
		assertEquals("", size.getHint().toString());
		assertTrue(MApplication.talriza.file.isDownload.isEmpty());
	}

	@Test
	public void logOutForgetsTheUser() throws Exception {
		// A login and an opened address list give logout a user, token, mobile and cached address
		// list to forget.
		TestSupport.logIn();
		AddressScreensTest.openList("MANAGE");
		assertNotNull(MApplication.getAdresslist());
		SystemSetActivity ac = TestSupport.settings();
		ac.findViewById(R.id.btn_logout).performClick();
		// Logout finishes the screen. The token and mobile become empty strings, while the user
		// model and the address list become null.
		assertTrue(ac.isFinishing());
		assertNull(MApplication.getUsermodel());
		assertEquals("", MApplication.getToken());
		assertEquals("", MApplication.getMobile());
		assertNull(MApplication.getAdresslist());
		// A settings screen opened with no user disables the logout button and the agents row.
		SystemSetActivity again = TestSupport.settings();
		assertFalse(again.findViewById(R.id.btn_logout).isEnabled());
		assertFalse(again.findViewById(R.id.rl_agents).isEnabled());
	}

	@Test
	public void aboutOpensTheServersPage() throws Exception {
		// next taps the about row, checks that the started Intent targets WebActivity, and builds
		// that screen from the Intent.
		WebActivity web = TestSupport.next(TestSupport.settings(), R.id.rl_about, WebActivity.class);
		assertEquals("关于我们", web.tbBar.tv_title.getText().toString());
		assertEquals("http://www.shop.example/Service/Content/AboutUs",
				shadowOf((MyWebView) web.findViewById(R.id.about)).getLastLoadedUrl());
	}

	@Test
	public void theGuideIsLeftFromItsLastPageOnly() throws Exception {
		// The guide's enter button is hidden and back does not leave the guide until the pager
		// reaches index 3; there the button shows and tapping it finishes the screen.
		FirstActivity first = TestSupport.next(TestSupport.settings(), R.id.rl_guide, FirstActivity.class);
		View goIn = first.findViewById(R.id.btn_goin);
		assertEquals(View.GONE, goIn.getVisibility());
		first.onBackPressed();
		assertFalse(first.isFinishing());
		((ViewPager) first.findViewById(R.id.viewPager)).setCurrentItem(3);
		assertEquals(View.VISIBLE, goIn.getVisibility());
		goIn.performClick();
		assertTrue(first.isFinishing());
	}
}
