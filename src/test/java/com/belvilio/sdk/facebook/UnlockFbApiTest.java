/*
 * Checks UnlockFbApi's Facebook operations. Each call starts FbUtilActivity with an Intent,
 * runFbActivity launches that Intent and checks the activity finishes, and Rec records which of
 * success, error or cancel arrived and how many times. setUp logs out and sets the static
 * initialVisit flag back to true through reflection, so every test behaves as the first visit in
 * the process. Share post ids are checked against Integer.toHexString of a hashCode computed from
 * what was shared.
 */
package com.belvilio.sdk.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.belvilio.sdk.facebook.callbacks.FbICallback;
import com.belvilio.sdk.facebook.entity.FbError;
import com.belvilio.sdk.facebook.entity.FbInviteResult;
import com.belvilio.sdk.facebook.entity.FbLikeResult;
import com.belvilio.sdk.facebook.entity.FbLoginResult;
import com.belvilio.sdk.facebook.entity.FbShareResult;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockFbApiTest {
	private static final String URL = "https://game.example/share";
	private Activity act;

	static class Rec<T> implements FbICallback<T> {
		/**
		 * calls counts every answer of any kind, so a test can require exactly one answer or none.
		 */
		T result; FbError error; boolean cancelled; int calls;
		public void onSuccess(T t) { result = t; calls++; }
		public void onError(FbError e) { error = e; calls++; }
		public void onCancel() { cancelled = true; calls++; }
	}

	@Before
	public void setUp() throws Exception {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		LoginManager.getInstance().logOut();
		firstVisit();
	}

	/** initialLogOut acts once per process: each test starts as the process's first visit. */
	private static void firstVisit() throws Exception {
		java.lang.reflect.Field first = UnlockFbApi.class.getDeclaredField("initialVisit");
		first.setAccessible(true);
		// A static field: the null target is allowed, and setting true makes the next UnlockFbApi
		// call act as the first visit again.
		first.setBoolean(null, true);
	}

	/** Runs FbUtilActivity from the Intent UnlockFbApi sent; it finishes once it has answered. */
	private void runFbActivity() {
		// getNextStartedActivity consumes the Intent, so each UnlockFbApi call needs its own
		// runFbActivity.
		Intent intent = shadowOf(act).getNextStartedActivity();
		// isFinishing right after setup shows the activity answered the callback and closed within
		// a single creation pass.
		assertTrue(Robolectric.buildActivity(FbUtilActivity.class, intent).setup().get().isFinishing());
	}

	private static AccessToken token() {
		// The token's values "tok-1" and "fb-user-1" are what the login results are checked
		// against.
		return new AccessToken("tok-1", "app-1", "fb-user-1", null, null, null, null, null);
	}

	@Test
	public void appInviteAndLikePage() {
		Rec<FbInviteResult> invite = new Rec<>();
		UnlockFbApi.appInvite(act, URL, "https://game.example/p.png", "Join", "CODE1", invite);
		runFbActivity();
		assertEquals(URL, invite.result.getData().getString("app_link_url"));
		assertEquals("CODE1", invite.result.getData().getString("promo_code"));

		Rec<FbLikeResult> like = new Rec<>();
		UnlockFbApi.likePage(act, "https://facebook.example/page", like);
		runFbActivity();
		assertEquals("like", like.result.getData().getString("completionGesture"));
	}

	@Test
	public void shareLinkAndEmptyUrlError() {
		Rec<FbShareResult> share = new Rec<>();
		UnlockFbApi.shareLink(act, "Title", URL, "Desc", "https://game.example/i.png", share);
		runFbActivity();
		// The post id is the hex hashCode of the shared URL.
		assertEquals(Integer.toHexString(URL.hashCode()), share.result.getPostId());

		Rec<FbShareResult> empty = new Rec<>();
		// An empty URL ends in onError with CODE_FACEBOOK_EXCEPTION and a description, and calls
		// being 1 shows no second answer followed.
		UnlockFbApi.shareLink(act, "Title", "", "Desc", "", empty);
		runFbActivity();
		assertEquals(FbError.CODE_FACEBOOK_EXCEPTION, empty.error.getCode());
		assertNotNull(empty.error.getDescription());
		assertEquals(1, empty.calls);
	}

	@Test
	public void sharePhotoOnlyWithFacebookApp() {
		Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		Rec<FbShareResult> none = new Rec<>();
		UnlockFbApi.sharePhoto(act, photo, URL, none);
		// Without com.facebook.katana installed, a toast is shown, no activity starts and the
		// callback is never called.
		assertEquals("Please install the Facebook app first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals(0, none.calls);

		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		fb.applicationInfo = new ApplicationInfo();
		fb.applicationInfo.packageName = fb.packageName;
		shadowOf(act.getPackageManager()).installPackage(fb);
		Rec<FbShareResult> share = new Rec<>();
		UnlockFbApi.sharePhoto(act, photo, URL, share);
		runFbActivity();
		// The photo post id hashes width x height, then "#", then the URL; the 4 by 3 bitmap gives
		// ("4x3#" + URL).hashCode() in hex.
		assertEquals(Integer.toHexString(("4x3#" + URL).hashCode()), share.result.getPostId());
	}

	@Test
	public void loginReadAndPublishThenLogOut() {
		Rec<FbLoginResult> cancelled = new Rec<>();
		// With no current token the read login ends in onCancel, and isLogin stays false.
		UnlockFbApi.logInWithReadPermissions(act, cancelled);
		runFbActivity();
		assertTrue(cancelled.cancelled);
		assertFalse(UnlockFbApi.isLogin());

		// Once a token is current, both read and publish logins succeed and return its token and
		// user id.
		AccessToken.setCurrentAccessToken(token());
		Rec<FbLoginResult> read = new Rec<>();
		UnlockFbApi.logInWithReadPermissions(act, new String[]{"email"}, read);
		runFbActivity();
		assertEquals("tok-1", read.result.getAccessToken());
		assertEquals("fb-user-1", read.result.getUserId());
		assertTrue(UnlockFbApi.isLogin());

		Rec<FbLoginResult> publish = new Rec<>();
		UnlockFbApi.logInWithPublishPermissions(act, new String[]{"publish_actions"}, publish);
		runFbActivity();
		assertEquals("tok-1", publish.result.getAccessToken());

		UnlockFbApi.logOut();
		assertFalse(UnlockFbApi.isLogin());
		assertNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void initialLogOutOncePerProcessUnlessGuest() throws Exception {
		AccessToken.setCurrentAccessToken(token());
		// With this saved login of type 2, the first call of a first visit leaves the current
		// token in place.
		AccountInfoHelper.saveLoginSuccess(act, 2, "guest");
		UnlockFbApi.likePage(act, URL, new Rec<FbLikeResult>());
		assertNotNull(AccessToken.getCurrentAccessToken());


		// Back to a first visit with a type 1 login: the first call clears the token, and a later
		// call in the same process leaves a new token alone.
		firstVisit();
		AccessToken.setCurrentAccessToken(token());
		AccountInfoHelper.saveLoginSuccess(act, 1, "player");
		UnlockFbApi.appInvite(act, URL, "", "", "", new Rec<FbInviteResult>());
		assertNull(AccessToken.getCurrentAccessToken());
		AccessToken.setCurrentAccessToken(token());
		UnlockFbApi.likePage(act, URL, new Rec<FbLikeResult>());
		assertNotNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void lifecycleReachesFacebook() {
		UnlockFbApi.init(act);
		assertTrue(FacebookSdk.isInitialized());

		// fetchCalls counts deferred app-link fetches. onCreate fetches only when the activity's
		// Intent carries no al_applink_data, so the linked activity adds none.
		int fetches = AppLinkData.fetchCalls;
		UnlockFbApi.onCreate(act);
		assertEquals(fetches + 1, AppLinkData.fetchCalls);
		Bundle appLink = new Bundle();
		appLink.putString("target_url", URL);
		Intent linked = new Intent().putExtra("al_applink_data", appLink);
		UnlockFbApi.onCreate(Robolectric.buildActivity(Activity.class, linked).setup().get());
		assertEquals(fetches + 1, AppLinkData.fetchCalls);

		// activateAppCalls and contextStopCalls count the calls onResume and onStop pass on to
		// AppEventsLogger; each should rise by exactly one.
		int resumes = AppEventsLogger.activateAppCalls, stops = AppEventsLogger.contextStopCalls;
		UnlockFbApi.onResume(act);
		UnlockFbApi.onStop(act);
		assertEquals(resumes + 1, AppEventsLogger.activateAppCalls);
		assertEquals(stops + 1, AppEventsLogger.contextStopCalls);
	}
}
