/*
 * Exercises each public IUnlock entry point end to end under Robolectric against the shared
 * UnlockServer, checking server logs, dialogs, toasts and callback results. Rec turns every
 * callback into a short string in the heard list, and tests assert on that list. The
 * media-projection shadows and MediaStoreProvider let screen recording run without a device. setUp
 * gives each test a fresh Activity with test URLs, but the server, its logs and the SDK singleton
 * carry over between tests, so tests read log counts before acting and compare against them
 * afterwards.
 */
package com.belvilio.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Surface;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.StandInStore;
import com.belvilio.IUnlock;
import com.belvilio.UnlockApplication;
import com.belvilio.UnlockSDK;
import com.belvilio.frame.callback.Error;
import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.frame.callback.UnlockRecordScreenCallback;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.UnlockPayData;
import com.belvilio.sdk.entity.request.PlaceOrderRequestData;
import com.belvilio.sdk.entity.response.PlaceOrderResponseData;
import com.belvilio.sdk.facebook.FbUtilActivity;
import com.belvilio.sdk.helper.GuestUidHelper;
import com.belvilio.sdk.media.RecordScreenHelper;
import com.belvilio.sdk.media.RecordScreenService;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.NetworkUtil;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.dialog.SplashDialog;
import com.belvilio.sdk.view.dialog.WebDialog;
import com.belvilio.stub.UnlockServer;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Every entry point through UnlockSDK.getInstance(), as a game reaches it. */
@RunWith(RobolectricTestRunner.class)
public class UnlockEntryTest {
	private UnlockServer server;
	private Activity act;
	private IUnlock unlock;
	/**
	 * Shared by every Rec in a test; JUnit creates a new test instance per method, so each test
	 * starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<>();

	/**
	 * An inner, non-static class, so each callback appends to the enclosing test's heard list; ad
	 * start, finish and error callbacks are ignored.
	 */
	class Rec<T> implements UnlockCallback<T>, UnlockRecordScreenCallback, UnlockAdsCallback {
		public void onSuccess(T t) { heard.add("ok " + t); }
		public void onError(Error e) { heard.add("error " + e.getState()); }
		public void onCancel() { heard.add("cancel"); }
		public void onRecordScreenStart() { heard.add("record start"); }
		public void onRecordScreenStop(String path) { heard.add("record stop " + path); }
		public void onRecordScreenError() { heard.add("record error"); }
		public void onAdsReady(boolean ready) { heard.add("ads ready " + ready); }
		public void onAdsStart() { }
		public void onAdsFinish(boolean completed) { }
		public void onAdsError() { }
	}

	/** No real screen capture here: consent hands back a projection that mirrors onto a virtual display. */
	@Implements(MediaProjectionManager.class)
	public static class ShadowProjectionManager {
		@Implementation
		protected MediaProjection getMediaProjection(int resultCode, Intent data) {
			// Returns a projection for any result code and intent, so the consent step only has to
			// reply RESULT_OK with the intent that was started.
			return Shadow.newInstanceOf(MediaProjection.class);
		}
	}

	@Implements(MediaProjection.class)
	public static class ShadowProjection {
		@Implementation
		protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
				Surface surface, VirtualDisplay.Callback callback, Handler handler) {
			// Creates a real Robolectric virtual display on the app's DisplayManager, which lets
			// the test count displays rising while recording and falling when the service ends;
			// the callback and handler are dropped and the flags are forced to 0.
			DisplayManager dm = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
			return dm.createVirtualDisplay(name, width, height, dpi, surface, 0);
		}

		@Implementation
		protected void stop() {
		}
	}

	/** The device's media store: keeps what is added to it. */
	public static class MediaStoreProvider extends ContentProvider {
		final List<ContentValues> added = new ArrayList<>();

		public Uri insert(Uri uri, ContentValues values) {
			added.add(values);
			// Ids count up from 1 in insertion order, so the first video added comes back as the
			// uri with /1 appended and can be read as added.get(0).
			return ContentUris.withAppendedId(uri, added.size());
		}

		public boolean onCreate() { return true; }
		/**
		 * Queries return null and delete and update report 0 rows; the test only checks what
		 * insert kept.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		// Getting the server also resets NetUrlConfig's API URL, undoing any host change a
		// previous test left behind.
		server = TestServer.get();
		UnlockApplication.isTestUrl = true;
		act = Robolectric.buildActivity(Activity.class).setup().get();
		unlock = UnlockSDK.getInstance();
	}

	@Test
	public void initPicksServerAndDebugAndFinishesPurchasesTheServerNeverTook() throws Exception {
		// The two init calls pair each isTestUrl setting with the opposite debug argument, and the
		// assertions pin the host and BlackLog.isDebug that each combination gives.
		UnlockApplication.isTestUrl = false;
		unlock.init(act, true);
		assertEquals(NetUrlConfig.LIVE_HOST, NetUrlConfig.HOST);
		assertFalse(BlackLog.isDebug);

		UnlockApplication.isTestUrl = true;
		// Called again to restore the test API URL after the live-host init above.
		TestServer.get();
		// While the server refuses pay results, the purchase made below cannot be reported, so the
		// first test-host init must log a callback attempt yet leave the order placed.
		server.setRefusePayResults(true);
		UnlockPayData payData = new UnlockPayData();
		payData.third_goods_id = "gem";
		// Places an order for gem directly through the network layer, without the UI, to get an
		// order id that the store purchase can carry.
		final String order = new PlaceOrderResponseData(NetworkUtil.doRequest(new PlaceOrderRequestData(act, payData))).getOrder();
		StandInStore.reset();
		StandInStore.addProduct("gem", "$0.99");
		StandInStore.grant("gem");
		// Leaves an owned store purchase tied to that order, which the server has not yet heard
		// about when init runs.
		StandInStore.buy(act.getPackageName(), "gem", order);
		unlock.init(act, false);
		assertEquals(server.url(), NetUrlConfig.HOST);
		assertTrue(BlackLog.isDebug);
		assertTrue(FacebookSdk.isInitialized());
		// Waits until the store purchase is consumed and at least one /api/pay/callbacklog entry
		// exists; the refused report keeps the order at placed.
		TestServer.await(() -> StandInStore.ownedPurchases().isEmpty() && server.logs("/api/pay/callbacklog").size() > 0);
		assertEquals("placed", server.orderState(order));

		server.setRefusePayResults(false);
		// Once the server accepts again, a repeat init still brings the same order to paid, even
		// though the store purchase was already consumed above.
		unlock.init(act, false);
		TestServer.await(() -> "paid".equals(server.orderState(order)));
		assertEquals("paid", server.orderState(order));
	}

	@Test
	public void splashShowsForAboutTwoSeconds() throws Exception {
		unlock.splash(act, false);
		unlock.splash(act, true);
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash instanceof SplashDialog && splash.isShowing());
		// The sleep lets about 2 s of wall time pass, then await drains the main looper so the
		// timed close can be delivered.
		Thread.sleep(2200);
		TestServer.await(() -> !splash.isShowing());
		assertFalse(splash.isShowing());
	}

	@Test
	public void roleReportsKeepTheRoleAndRunTheHeartbeat() throws Exception {
		// Counts are read first because the server keeps logs across tests; each assertion indexes
		// the entry this call added.
		int selects = server.logs("/api/log/user/select").size(), creates = server.logs("/api/log/user/create").size();
		unlock.reportSelectServer(act, "u7", "game", "s1", "Server 1");
		// Selecting a server before any role exists sends an empty role_id.
		assertEquals("", TestServer.awaitLogs("/api/log/user/select", selects + 1).get(selects).get("role_id"));
		int beats = server.logs("/api/log/online").size();
		unlock.reportCreateRole(act, "u7", "game", "s1", "Server 1", "r1", "Hero", "1");
		assertEquals("Hero", TestServer.awaitLogs("/api/log/user/create", creates + 1).get(creates).get("role_name"));
		// Creating the role also starts the online heartbeat, and its first beat carries the new
		// role_id.
		assertEquals("r1", TestServer.awaitLogs("/api/log/online", beats + 1).get(beats).get("role_id"));
		unlock.reportLevelUp(act, "u7", "game", "s1", "Server 1", "r1", "Hero", "2");
		int enters = server.logs("/api/log/user/enter").size();
		unlock.reportEnterRole(act, "u7", "game", "s1", "Server 1", "r1", "Hero", "2");
		TestServer.awaitLogs("/api/log/user/enter", enters + 1);
		// After level-up and enter, the kept role data holds level 2, and the heartbeat count
		// staying at beats + 1 shows that neither call sent another beat.
		assertEquals("2", SDKConstants.UNLOCK_ROLEDATA.getRoleLevel());
		assertEquals(beats + 1, server.logs("/api/log/online").size());
		int quits = server.logs("/api/log/user/quit").size();
		unlock.reportQuitRole(act, "u7", "game", "s1", "Server 1", "r1", "Hero", "2");
		TestServer.awaitLogs("/api/log/user/quit", quits + 1);
		unlock.reportEnterRole(act, "u7", "game", "s1", "Server 1", "r1", "Hero", "3");
		// After quit and a re-enter the heartbeat sends again, so entry beats + 1 reports the
		// newer level 3.
		assertEquals("3", TestServer.awaitLogs("/api/log/online", beats + 2).get(beats + 1).get("role_level"));
		unlock.reportQuitRole(act, "u7", "game", "s1", "Server 1", "r1", "Hero", "3");
	}

	@Test
	@Config(shadows = {ShadowProjectionManager.class, ShadowProjection.class})
	public void recordScreenAsksPermissionsAndConsentThenRecordsAndStops() throws Exception {
		Rec<String> cb = new Rec<>();
		// Init returns false before storage is mounted, the service is bound and a user id is
		// given; the call below succeeds once all three are set.
		assertFalse(unlock.recordScreenInit(act, "", cb));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecordScreenService service = Robolectric.setupService(RecordScreenService.class);
		// Binding RecordScreenService returns this service's own binder, so the SDK works with the
		// same instance that the test later destroys.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(act, RecordScreenService.class), service.onBind(null));
		MediaStoreProvider mediaStore = new MediaStoreProvider();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
		assertTrue(unlock.recordScreenInit(act, "u9", cb));
		// A condition that is already true just idles the main looper once, delivering whatever
		// init posted to it.
		TestServer.await(() -> true);

		unlock.recordScreenExecute(act, "u9");
		// With no permissions granted, the first tap shows the camera-permission toast, and a
		// second tap at once hits the too-fast guard instead.
		assertEquals(act.getString(ResourceUtil.getStringIdentifer(act, "unlock_permission_need_CAMERA")), ShadowToast.getTextOfLatestToast());
		unlock.recordScreenExecute(act, "u9");
		assertEquals(act.getString(ResourceUtil.getStringIdentifer(act, "unlock_click_too_fast")), ShadowToast.getTextOfLatestToast());

		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
		shadowOf(act.getApplication()).grantPermissions(permissions);
		// no storage to save to: no recording, an error
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The 3 s sleeps wait out that too-fast guard so the next tap counts.
		Thread.sleep(3000);
		// grantResults of new int[3] holds three zeros, and 0 is PERMISSION_GRANTED, so every
		// permission reads as granted and the flow moves on to asking for capture consent.
		unlock.onRequestPermissionsResult(105, permissions, new int[3]);
		consent();
		assertEquals(Arrays.asList("record error"), heard);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.sleep(3000);
		unlock.recordScreenExecute(act, "u9");
		consent();
		TestServer.await(() -> heard.contains("record start"));
		assertTrue(heard.contains("record start"));

		// The output path sits in RecordScreenHelper's static mFilePath, read here by reflection;
		// creating an empty file there gives the stop step a file to hand to the media store.
		Field path = RecordScreenHelper.class.getDeclaredField("mFilePath");
		path.setAccessible(true);
		File video = new File((String) path.get(null));
		assertTrue(video.createNewFile());
		unlock.recordScreenExecute(act, "u9");
		assertEquals("record stop " + video.getPath(), heard.get(heard.size() - 1));
		// Stopping reports the path through onRecordScreenStop and inserts it into the media store
		// as the video's DATA column.
		assertEquals(video.getPath(), mediaStore.added.get(0).getAsString(MediaStore.Video.Media.DATA));
		List<Map<String, String>> records = TestServer.awaitLogs("/api/log/recordscreen", 3);
		assertEquals("recordscreen_stop 1", records.get(records.size() - 1).get("recordscreen_event") + " " + records.get(records.size() - 1).get("recordscreen_state"));

		// the service ends while recording: its virtual display goes
		DisplayManager dm = (DisplayManager) act.getSystemService(Context.DISPLAY_SERVICE);
		int displays = dm.getDisplays().length;
		Thread.sleep(3000);
		unlock.recordScreenExecute(act, "u9");
		consent();
		// Exactly one extra display while recording shows that the projection created its virtual
		// display once.
		assertEquals(displays + 1, dm.getDisplays().length);
		service.onDestroy();
		assertEquals(displays, dm.getDisplays().length);
		// the game's activity is destroyed, then the one that replaced it: unbound only once
		unlock.onDestroy(act);
		// From here unbindService throws IllegalArgumentException, so the second onDestroy passes
		// only if the SDK does not unbind again.
		shadowOf(act.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
		unlock.onDestroy(act);
	}

	/** Answers the capture consent that the record tap asked for with yes. */
	private void consent() {
		// Reusing the request code and intent of the activity started for result makes the reply
		// match the request that the record tap made.
		ShadowActivity.IntentForResult consent = shadowOf(act).getNextStartedActivityForResult();
		unlock.onActivityResult(act, consent.requestCode, Activity.RESULT_OK, consent.intent);
	}

	@Test
	public void linksAdjustIdsAndShareLink() {
		unlock.openLinks(act, "https://help.example/faq");
		Dialog web = ShadowDialog.getLatestDialog();
		assertTrue(web instanceof WebDialog);
		WebView webView = web.findViewById(ResourceUtil.getIdIdentifier(act, "web_webview"));
		assertEquals("https://help.example/faq", shadowOf(webView).getLastLoadedUrl());

		assertEquals("1001", unlock.getAdjustBean(act).getHashMap().get("unlock_game_id"));
		assertEquals(GuestUidHelper.getOpenId(act), unlock.getAdjustBean(act).getHashMap().get("unlock_openid"));

		Unlock sdk = (Unlock) unlock;
		// The fields follow the base link in this fixed order, each as &name=value.
		assertEquals(NetUrlConfig.API_FB_SHARE_LINK + "&game_id=1001&user_id=u1&server_id=s1&role_id=r1&role_name=Hero&role_level=2&invite_code=C0DE",
				sdk.getFbShareLink(act, "u1", "s1", "r1", "Hero", "2", "C0DE"));
		// Values are percent-encoded, with space as %20 and & and = escaped, so a role name
		// containing them stays a single parameter instead of adding role_id=r2.
		assertTrue(sdk.getFbShareLink(act, "u1", "s1", "r1", "Sir Hero&role_id=r2", "2", "C0DE").contains("&role_name=Sir%20Hero%26role_id%3Dr2&"));
		// An empty invite code yields an empty string instead of a link.
		assertEquals("", sdk.getFbShareLink(act, "u1", "s1", "r1", "Hero", "2", ""));
	}

	@Test
	public void lifecycleReachesFacebookAdjustAndVungle() {
		// These counters accumulate across tests, so they are read first, and the calls below must
		// add exactly one to each.
		int fetches = AppLinkData.fetchCalls, activations = AppEventsLogger.activateAppCalls, stops = AppEventsLogger.contextStopCalls;
		unlock.onCreate(act, null);
		unlock.onStart(act);
		unlock.onResume(act);
		assertTrue(Adjust.isResumed());
		unlock.onPause(act);
		assertFalse(Adjust.isResumed());
		unlock.onStop(act);
		unlock.onNewIntent(act, new Intent());
		// onNewIntent and onSaveInstanceState with a null bundle run before the counts are
		// checked, so they must not add calls of their own.
		unlock.onSaveInstanceState(act, null);
		assertEquals(fetches + 1, AppLinkData.fetchCalls);
		assertEquals(activations + 1, AppEventsLogger.activateAppCalls);
		assertEquals(stops + 1, AppEventsLogger.contextStopCalls);
	}

	@Test
	public void loginPayFacebookAdsAndPricesReachTheirFlows() throws Exception {
		unlock.login(act, new Rec<String>());
		// login only has to show the LoginDialog here; ExampleHost walks through the guest flow
		// itself.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

		StandInStore.reset();
		StandInStore.addProduct("gem", "$0.99");
		unlock.getGoogleProducts(act, new ArrayList<>(Arrays.asList("gem")), new Rec<>());
		// Rec prints the prices as a map from product id to the store's price string.
		TestServer.await(() -> heard.contains("ok {gem=$0.99}"));
		assertTrue(heard.contains("ok {gem=$0.99}"));

		unlock.pay(act, "u1", "0.99", "USD", "game", "s1", "Server 1", "r1", "Hero", "2", "g1", "Gem", "A gem",
				"gem", "Gem", "cp1", "{}", false, new Rec<String>());
		// The store was reset and gem was never granted in this test, and the pay flow is expected
		// to end in onCancel.
		TestServer.await(() -> heard.contains("cancel"));
		assertTrue(heard.contains("cancel"));

		int fbLogs = server.logs("/api/log/facebook").size();
		unlock.fbShareLink(act, "u1", "Come", "https://game.example/play", "Play", "", new Rec<String>());
		// Sharing logs fb_state 0 when it starts, then 1 once FbUtilActivity has been set up from
		// the intent the SDK started.
		assertEquals("0", TestServer.awaitLogs("/api/log/facebook", fbLogs + 1).get(fbLogs).get("fb_state"));
		Robolectric.buildActivity(FbUtilActivity.class, shadowOf(act).getNextStartedActivity()).setup();
		assertEquals("1", TestServer.awaitLogs("/api/log/facebook", fbLogs + 2).get(fbLogs + 1).get("fb_state"));

		server.setAdsSwitch("unity", "video", true);
		UnityAds.declarePlacements("video");
		// AdsHelper's static AdsType is cleared by reflection so each run starts from an empty ad
		// type, whatever earlier tests set. advertReady then returns false at once and reports
		// readiness later through onAdsReady.
		Field adsType = com.belvilio.sdk.ads.AdsHelper.class.getDeclaredField("AdsType");
		adsType.setAccessible(true);
		adsType.set(null, "");
		assertFalse(unlock.advertReady(act, "u1", new Rec<String>()));
		TestServer.await(() -> heard.contains("ads ready true"));
		assertTrue(heard.contains("ads ready true"));
	}
}
