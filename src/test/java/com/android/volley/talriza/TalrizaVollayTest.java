/*
 * Tests that the request queue skips a request whose flag is still pending, and that cancelling by
 * tag frees the flag again. Each request records its name on success, or its name plus " error" on
 * failure.
 */
package com.android.volley.talriza;

import static org.junit.Assert.assertEquals;

import com.android.volley.Response;
import com.quavoro.alizeewine.TestSupport;
import com.talriza.kit.utils.http.WebRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TalrizaVollayTest {

	/**
	 * Answers in arrival order; the idle conditions read it while callbacks append to it.
	 */
	final List<String> answered = new CopyOnWriteArrayList<String>();

	GsonRequest request(final String name, int flag) {
		VWRequest r = new VWRequest();
		r.setUrl("http://www.shop.example/Service/Update/Index");
		r.setRequestType(WebRequest.RequestType.httpClientPost);
		r.setFlag(flag);
		r.setVListener(response -> answered.add(name));
		return new GsonRequest(r, (Response.ErrorListener) error -> answered.add(name + " error"));
	}

	@Test
	public void sameFlagIsNotQueuedTwiceUntilTheFirstAnswers() throws Exception {
		TestSupport.waitForServer();
		TalrizaVollay vollay = new TalrizaVollay(RuntimeEnvironment.getApplication());
		// A flag that varies between runs, kept within 0..16777215.
		int flag = (int) (System.nanoTime() & 0xffffff);
		vollay.add(request("first", flag));
		// Added while "first" is still pending with the same flag, so it is expected never to
		// answer.
		vollay.add(request("second", flag));
		TestSupport.idleUntil(() -> answered.size() > 0);
		// Accepted because "first" has answered and freed the flag.
		vollay.add(request("third", flag));
		TestSupport.idleUntil(() -> answered.size() > 1);
		assertEquals("[first, third]", answered.toString());
	}

	@Test
	public void aFlagCancelledByTagCanBeAskedAgain() throws Exception {
		TestSupport.waitForServer();
		TalrizaVollay vollay = new TalrizaVollay(RuntimeEnvironment.getApplication());
		int flag = (int) (System.nanoTime() & 0xffffff);
		GsonRequest first = request("first", flag);
		// Tagged with its own flag so cancelAll can find it.
		first.setTag(flag);
		vollay.add(first);
		vollay.cancelAll(flag);
		vollay.add(request("second", flag));
		TestSupport.idleUntil(() -> answered.size() > 0);
		// The cancelled request must not answer, and the second one must go through.
		assertEquals("[second]", answered.toString());
	}
}
