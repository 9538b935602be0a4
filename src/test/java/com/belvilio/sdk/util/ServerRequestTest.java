/*
 * Sends requests through NetworkUtil to the test server. A LogUserRequestData report is accepted,
 * while a RequestData that reuses its URL and parameters with one value changed is refused with
 * state 100, so the server checks parameters that were altered after signing. With no server
 * reachable, doRequest returns null.
 */
package com.belvilio.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvilio.sdk.TestServer;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.entity.request.LogUserRequestData;
import com.belvilio.sdk.entity.request.RequestData;
import com.belvilio.sdk.entity.response.ResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void signedReportReachesServerAndTamperedOneIsRefused() {
		TestServer.get();
		final LogUserRequestData report = new LogUserRequestData(ctx, "enter", "u1", "game", "s1", "Server 1", "r1", "Role & Co", "3");
		assertTrue(new ResponseData(NetworkUtil.doRequest(report)).isSuccess());

		// The changed request copies the report's URL and its already encoded parameters, so any
		// difference comes from the one replaced value.
		RequestData tampered = new RequestData(ctx) {
			@Override
			public String getRequestUrl() {
				return report.getRequestUrl();
			}

			@Override
			public String getEncodedRequestParams() {
				// The value changes after encoding, so the parameters no longer match what was
				// signed.
				return report.getEncodedRequestParams().replace("role_level=3", "role_level=99");
			}
		};
		ResponseData refused = new ResponseData(NetworkUtil.doRequest(tampered));
		assertFalse(refused.isSuccess());
		// A refused request is reported with state 100.
		assertEquals(100, refused.getState());
	}

	@Test
	public void noServerGivesNull() {
		TestServer.get();
		// Port 1 has no server, and the finally block points the API back at the test server for
		// the other tests.
		System.setProperty("unlock.test.host", "http://localhost:1");
		NetUrlConfig.refreshApiUrl(true);
		try {
			assertEquals(null, NetworkUtil.doRequest(new LogUserRequestData(ctx, "quit", "u1", "", "", "", "", "", "")));
		} finally {
			System.setProperty("unlock.test.host", TestServer.get().url());
			NetUrlConfig.refreshApiUrl(true);
		}
	}
}
