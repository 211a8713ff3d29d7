package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

	/** Opens 系统设置 and waits for its version check to answer. */
	static SystemSetActivity open() throws Exception {
		TestSupport.waitForServer();
		final SystemSetActivity ac = Robolectric.buildActivity(SystemSetActivity.class, new Intent()).setup().get();
		TestSupport.idleUntil(() -> ac.tbBar.progressBar.getVisibility() == View.GONE);
		return ac;
	}

	/** Taps a row and returns the screen it starts. */
	static Intent tap(SystemSetActivity ac, int row) {
		ac.findViewById(row).performClick();
		return shadowOf(ac).getNextStartedActivity();
	}

	@Test
	public void offersTheServersFileWhenItsVersionDiffers() throws Exception {
		final SystemSetActivity ac = open();
		assertEquals("有最新的版本可供下载", ((TextView) ac.findViewById(R.id.tv_version)).getText().toString());
		ac.findViewById(R.id.rl_upgrade).performClick();
		TestSupport.idleUntil(() -> ac.tbBar.progressBar.getVisibility() == View.GONE);
		Intent view = shadowOf(ac).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.shop.example/files/alizeewine.apk", view.getDataString());
	}

	@Test
	public void tellsUpToDateWhenTheVersionsMatch() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 2;
		SystemSetActivity ac = open();
		assertEquals("", ((TextView) ac.findViewById(R.id.tv_version)).getText().toString());
		ac.findViewById(R.id.rl_upgrade).performClick();
		TestSupport.idleUntilToast("已经是最新的版本");
		assertNull(shadowOf(ac).getNextStartedActivity());
	}

	@Test
	public void showsTheCacheSizeAndClearsIt() throws Exception {
		File cache = new File(Environment.getExternalStorageDirectory(), "talriza/cache");
		new File(cache, "img").mkdirs();
		Files.write(new File(cache, "a.png").toPath(), new byte[2048]);
		Files.write(new File(cache, "img/b.png").toPath(), new byte[1024]);
		MApplication.talriza.file.isDownload.put("http://www.shop.example/files/p1.png", true);
		SystemSetActivity ac = open();
		TextView size = (TextView) ac.findViewById(R.id.tv_size);
		assertEquals("3.00K", size.getHint().toString());

		ac.findViewById(R.id.rl_cache).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idleUntilToast("已清除缓存");
		assertFalse(cache.exists());
		assertEquals("", size.getHint().toString());
		assertTrue(MApplication.talriza.file.isDownload.isEmpty());
	}

	@Test
	public void logOutForgetsTheUser() throws Exception {
		TestSupport.logIn();
		SystemSetActivity ac = open();
		ac.findViewById(R.id.btn_logout).performClick();
		assertTrue(ac.isFinishing());
		assertNull(MApplication.getUsermodel());
		assertEquals("", MApplication.getToken());
		assertEquals("", MApplication.getMobile());
		SystemSetActivity again = open();
		assertFalse(again.findViewById(R.id.btn_logout).isEnabled());
		assertFalse(again.findViewById(R.id.rl_agents).isEnabled());
	}

	@Test
	public void aboutOpensTheServersPage() throws Exception {
		Intent about = tap(open(), R.id.rl_about);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, about).setup().get();
		assertEquals("关于我们", web.tbBar.tv_title.getText().toString());
		String url = shadowOf((MyWebView) web.findViewById(R.id.about)).getLastLoadedUrl();
		assertEquals("http://www.shop.example/Service/Content/AboutUs", url);
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("<h3>关于我们</h3>") && page.contains("当前版本：2"));
		}
	}

	@Test
	public void theGuideIsLeftFromItsLastPageOnly() throws Exception {
		Intent guide = tap(open(), R.id.rl_guide);
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, guide).setup().get();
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
