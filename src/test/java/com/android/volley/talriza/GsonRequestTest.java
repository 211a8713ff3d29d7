/*
 * Tests for GsonRequest: its parsing of encrypted bodies marked by the MsEncode header, and how a
 * failed request carries its flag. The first test builds network responses directly; the second
 * sends a real request to the test server through the app's queue.
 */
package com.android.volley.talriza;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import com.android.volley.VolleyError;
import com.quavoro.alizeewine.TestSupport;
import com.quavoro.alizeewine.utils.CommNetUtils;
import com.talriza.kit.utils.http.WebRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

	/**
	 * Encrypts with DESede in ECB mode with PKCS5 padding and Base64 without line breaks, the form
	 * the CcEncodeV1 branch is expected to decode.
	 */
	private static String encode(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec("TRIPLE_DES_KEY_PLACEHOLDER".getBytes("UTF-8"))));
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * Parses a built 200 response for a request with flag 7. No error listener is needed because
	 * nothing is sent.
	 */
	private VWResponse parse(String body, String msEncode) throws Exception {
		VWRequest request = new VWRequest();
		request.setUrl("http://www.shop.example/Service/User/Login");
		request.setFlag(7);
		GsonRequest gsonRequest = new GsonRequest(request, null);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json; charset=utf-8");
		// A null msEncode leaves the header out entirely.
		if (msEncode != null)
			headers.put("MsEncode", msEncode);
		Response<VWResponse> response = gsonRequest.parseNetworkResponse(
				new NetworkResponse(200, body.getBytes("UTF-8"), headers, false, 0));
		return response.result;
	}

	@Test
	public void decodesOnlyACcEncodeV1Body() throws Exception {
		String json = "{\"ok\":true,\"info\":\"登录成功\"}";
		// Decrypted back to the plain JSON, with the request flag copied into the response.
		VWResponse decoded = parse(encode(json), "CcEncodeV1");
		assertEquals(json, decoded.getJsonString());
		assertEquals(7, decoded.getRequestFlag());

		String other = encode(json);
		// Any other header value leaves the body as the ciphertext text.
		assertEquals(other, parse(other, "OtherEncoding").getJsonString());
	}

	@Test
	public void aFailedRequestReachesTheErrorListenerWithItsFlag() throws Exception {
		// The request has to reach the server, so the test first waits for it to be up.
		TestSupport.waitForServer();
		// An array lets the listener store the error while the variable stays final.
		final VolleyError[] failed = new VolleyError[1];
		VWRequest request = new VWRequest();
		request.setRequestType(WebRequest.RequestType.httpClientPost);
		request.setUrl("http://www.shop.example/Service/No/Such");
		request.setFlag(42);
		CommNetUtils.getInstance(RuntimeEnvironment.getApplication())
				.add(new GsonRequest(request, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						failed[0] = error;
					}
				}));
		TestSupport.idleUntil(() -> failed[0] != null);
		// The error must carry the flag of the request that failed.
		assertEquals(42, failed[0].getRequestFlag());
	}
}
