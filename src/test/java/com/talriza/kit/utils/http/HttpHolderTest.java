/*
 * Tests HttpHolder.request and ConNetTask against the test server. version() builds a POST to the
 * update endpoint with flag 42, so a page can be matched to the request that produced it. The
 * holder tests check that the listener gets a page carrying the request's flag and URL. They also
 * check that the entry in event looked up by the request's hashCode is gone after the answer, and
 * that removeEvent for a context drops that context's pending callback. The last test checks that
 * ConNetTask delivers its page on the main looper.
 */
package com.talriza.kit.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Looper;

import com.quavoro.alizeewine.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpHolderTest {

	static WebRequest version() {
		WebRequest r = new WebRequest();
		r.setUrl("http://www.shop.example/Service/Update/Index");
		r.setRequestType(WebRequest.RequestType.httpClientPost);
		// An arbitrary marker that must come back unchanged from getFlag on the page.
		r.setFlag(42);
		return r;
	}

	@Test
	public void holderCallsItsListenerWithThePage() throws Exception {
		TestSupport.waitForServer();
		final AtomicReference<WebPage> got = new AtomicReference<WebPage>();
		WebRequest r = version();
		r.setContext(RuntimeEnvironment.getApplication());
		r.setListener(page -> got.set(page));
		HttpHolder.getInstance().request(r);
		TestSupport.idleUntil(() -> got.get() != null);
		// The holder hands over status 0 where ConNetTask gives the raw 200. HttpUtilsTest shows
		// HttpStatusUtils.setStatus mapping a 200 to 0.
		assertEquals(0, got.get().getStatus());
		assertEquals(42, got.get().getFlag());
		assertEquals(r.getUrl(), got.get().getUrl());
		assertTrue(got.get().getHtml().contains("alizeewine.apk"));
		// Once answered, the holder keeps neither the listener nor its context.
		assertNull(HttpHolder.getInstance().event.get(r.hashCode()));
	}

	@Test
	public void aContextRemovedWhileItsRequestRunsIsNotCalledBack() throws Exception {
		TestSupport.waitForServer();
		final List<String> called = new CopyOnWriteArrayList<String>();
		WebRequest gone = version();
		// A separate ContextWrapper gives this request its own context, so removeEvent for it does
		// not touch kept, which is registered on the application.
		gone.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()));
		gone.setListener(page -> called.add("gone"));
		WebRequest kept = version();
		kept.setContext(RuntimeEnvironment.getApplication());
		kept.setListener(page -> called.add("kept"));
		HttpHolder.getInstance().request(gone);
		// Removed before the answer can arrive, so only a callback that is skipped at delivery
		// keeps "gone" out of called.
		HttpHolder.getInstance().removeEvent(gone.getContext());
		HttpHolder.getInstance().request(kept);
		TestSupport.idleUntil(() -> called.contains("kept"));
		// Extra time for a late "gone" callback to show up before the final check.
		Thread.sleep(300);
		assertEquals("[kept]", called.toString());
	}

	@Test
	public void conNetTaskAnswersOnTheMainThread() throws Exception {
		TestSupport.waitForServer();
		final AtomicReference<WebPage> got = new AtomicReference<WebPage>();
		final AtomicReference<Looper> on = new AtomicReference<Looper>();
		ConNetTask task = new ConNetTask();
		task.setOnConNetTaskFinished(page -> {
			on.set(Looper.myLooper());
			got.set(page);
		});
		task.execute(version());
		TestSupport.idleUntil(() -> got.get() != null);
		assertSame(Looper.getMainLooper(), on.get());
		assertEquals(200, got.get().getStatus());
		assertTrue(got.get().getHtml().contains("alizeewine.apk"));
	}
}
