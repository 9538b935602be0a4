/*
 * Checks AdsHelper's ready-and-show flow on a Robolectric activity against the test server's ads
 * switch and ad-log endpoints. setUp clears every non-final static of the four ad helpers, so each
 * test starts with no cached ad type or loading dialog. Each test then sets the server's switch
 * and calls initReady. It waits for the callback events collected in heard and compares them with
 * the entries posted to /api/log/ads. readyThenShow serves both Unity and Vungle: the first
 * initReady answers false while a dialog shows, the second answers true from cache, and showAds
 * then reports start and finish.
 */
package com.belvilio.sdk.ads;

import static org.junit.Assert.*;

import android.app.Activity;

import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.sdk.TestServer;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.stub.UnlockServer;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
	private static final String LOGS = "/api/log/ads";
	private UnlockServer server;
	private Activity act;
	/**
	 * Callback events in arrival order, as "ready true", "start", "finish true" or "error"; tests
	 * compare the whole list, so order and count both matter.
	 */
	private final List<String> heard = new ArrayList<>();
	private final UnlockAdsCallback callback = new UnlockAdsCallback() {
		public void onAdsReady(boolean ready) { heard.add("ready " + ready); }
		public void onAdsStart() { heard.add("start"); }
		public void onAdsFinish(boolean completed) { heard.add("finish " + completed); }
		public void onAdsError() { heard.add("error"); }
	};

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// the helpers keep their state in statics: each test starts with none
		for (Class<?> c : new Class<?>[] {AdsHelper.class, UnityAdsHelper.class, VungleAdsHelper.class, LoadingUIHelper.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					// Strings get "" and every other type gets null; a non-final primitive static
					// in these classes would make Field.set throw IllegalArgumentException here.
					f.set(null, f.getType() == String.class ? "" : null);
				}
			}
		}
		// Declares the "video" placement, which is the position the unity tests pass to
		// setAdsSwitch.
		UnityAds.declarePlacements("video");
	}

	private void awaitHeard(final String event) throws Exception {
		// await may return without the event arriving; the assert that follows fails with the
		// events that did arrive in its message.
		TestServer.await(() -> heard.contains(event));
		assertTrue(heard + " lacks " + event, heard.contains(event));
	}

	/** The ad log's entries after the first skip, as "type position event state". */
	private List<String> adLogs(int skip, int count) throws Exception {
		List<String> out = new ArrayList<>();
		// Waits until the log holds at least skip + count entries, then keeps everything after
		// skip; for example, skip 3 and count 1 waits for 4 entries. Any extra entry makes the
		// callers' list equality fail, so unexpected logs are caught.
		List<Map<String, String>> logs = TestServer.awaitLogs(LOGS, skip + count);
		for (Map<String, String> l : logs.subList(skip, logs.size())) {
			out.add(l.get("ads_type") + " " + l.get("ads_position") + " " + l.get("ads_event") + " " + l.get("ads_state"));
		}
		return out;
	}

	private int selects() {
		int n = 0;
		for (Map<String, String> l : server.logs("/api/ads/switch")) {
			// Only switch requests whose switch_type is adsselect count, so other switch traffic
			// does not change the number.
			n += "adsselect".equals(l.get("switch_type")) ? 1 : 0;
		}
		return n;
	}

	private void readyThenShow(String type, String position) throws Exception {
		server.setAdsSwitch(type, position, true);
		// Snapshot of the log size, so the comparisons below only see entries this call produces.
		int logs = server.logs(LOGS).size();
		// No ad type is known yet, so the answer is false and the loading dialog stays up until
		// the switch replies.
		assertFalse(AdsHelper.initReady(act, "u1", callback));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		awaitHeard("ready true");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// State 1 goes with a switch that says ready; switchSayingNotReadyAnswersFalse expects
		// state 0 for the opposite case.
		assertEquals(Arrays.asList(type + " " + position + " adsready 1"), adLogs(logs, 1));
		// the type is cached and the ad playable: answered at once
		assertTrue(AdsHelper.initReady(act, "u1", callback));

		AdsHelper.showAds(act, "u1");
		awaitHeard("finish true");
		// Exactly three events: the cached second initReady answered through its return value and
		// added no second "ready true".
		assertEquals(Arrays.asList("ready true", "start", "finish true"), heard);
		// logs + 1 skips the adsready entry already checked above.
		assertEquals(Arrays.asList(type + " " + position + " adsstart 1", type + " " + position + " adsend 1"),
				adLogs(logs + 1, 2));
	}

	@Test
	public void unityReadyThenShow() throws Exception {
		readyThenShow("unity", "video");
	}

	@Test
	public void vungleReadyThenShow() throws Exception {
		readyThenShow("vungle", "PLACE-1");
		// the game's activity is destroyed (Vungle stays initialized); the next one is told too
		VungleAdsHelper.onDestroy();
		heard.clear();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(AdsHelper.initReady(act, "u1", callback));
		int logs = server.logs(LOGS).size();
		AdsHelper.showAds(act, "u1");
		awaitHeard("finish true");
		assertEquals(Arrays.asList("vungle PLACE-1 adsstart 1", "vungle PLACE-1 adsend 1"), adLogs(logs, 2));
	}

	@Test
	public void switchSayingNotReadyAnswersFalse() throws Exception {
		server.setAdsSwitch("unity", "video", false);
		int logs = server.logs(LOGS).size();
		AdsHelper.initReady(act, "u1", callback);
		awaitHeard("ready false");
		assertEquals(Arrays.asList("unity video adsready 0"), adLogs(logs, 1));
	}

	@Test
	public void failedSwitchShowsTheErrorAndIsAskedAgain() throws Exception {
		// Nothing answers on port 1, so the switch request fails: the NULL_ERR message is toasted,
		// the dialog closes and no callback fires.
		NetUrlConfig.API_GET_ADSSWITCH = "http://localhost:1/api/ads/switch";
		int asked = selects();
		AdsHelper.initReady(act, "u1", callback);
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(SDKConstants.NULL_ERR.getMsg(), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(heard.isEmpty());

		// The second attempt reaches the server, and selects() rising by exactly one shows the
		// failed switch was asked again instead of being taken from cache.
		TestServer.get();
		server.setAdsSwitch("unity", "video", true);
		int logs = server.logs(LOGS).size();
		AdsHelper.initReady(act, "u1", callback);
		awaitHeard("ready true");
		assertEquals(asked + 1, selects());
		assertEquals(Arrays.asList("unity video adsready 1"), adLogs(logs, 1));
	}
}
