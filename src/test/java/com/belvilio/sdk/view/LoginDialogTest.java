/*
 * Drives LoginDialog through its screens as a player would, typing into fields and clicking views
 * by resource name, against the test server that the unlock.test.host property points to. setUp
 * points the API at the server, builds an activity and resets MailVerificationCodeLayout's
 * statics, so no e-mail or countdown carries over between tests. click idles the main looper so
 * posted work runs, and clickForToast waits for the toast the click produces. cont and
 * assertClosedWithServerToken check that the game got a token the server accepts, by using it to
 * ask for a mail code. Each test registers its own e-mail addresses, so accounts from other tests
 * do not interfere.
 */
package com.belvilio.sdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.TestServer;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.entity.request.SendBindCodeRequestData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.facebook.FbUtilActivity;
import com.belvilio.sdk.google.GoogleSignInUtilActivity;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.helper.AppFileHelper;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.NetworkUtil;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.dialog.TipsDialog;
import com.belvilio.sdk.view.dialog.WebDialog;
import com.belvilio.sdk.view.layout.MailVerificationCodeLayout;
import com.belvilio.sdk.view.widget.UnlockTermServiceView;
import com.belvilio.stub.UnlockServer;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login dialog's flows, typed and clicked as a player would, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
	private static final String PWD = "secret1";
	private UnlockServer server;
	private Activity act;
	private String token;
	/**
	 * Any error or cancel fails the test at once; onSuccess only stores the token for the checks.
	 */
	private final UnlockCallback<String> cb = new UnlockCallback<String>() {
		public void onSuccess(String t) { token = t; }
		public void onError(com.belvilio.frame.callback.Error e) { fail(e.getMsg()); }
		public void onCancel() { fail(); }
	};

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		pointAt(server.url());
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// the code screen keeps the e-mail and the resend countdown in statics
		setStatic("mBindingEmail", "");
		setStatic("mTime", 120);
		setStatic("isDoubleTime", false);
	}

	private static void pointAt(String host) {
		System.setProperty("unlock.test.host", host);
		// refreshApiUrl(true) reads the property again, so it must follow setProperty for the new
		// host to take effect.
		NetUrlConfig.refreshApiUrl(true);
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field f = MailVerificationCodeLayout.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private int id(String name) { return ResourceUtil.getIdIdentifier(act, name); }
	private View v(Dialog d, String name) { return d.findViewById(id(name)); }
	private String text(Dialog d, String name) { return ((TextView) v(d, name)).getText().toString(); }
	private String str(String name) { return act.getString(ResourceUtil.getStringIdentifer(act, name)); }
	/**
	 * idle runs the tasks that are due now; work delayed into the future needs idleFor, as the
	 * auto-login and countdown tests use.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/** Types into the EditText inside an UnlockEditText. */
	private void type(Dialog d, String name, String s) {
		((EditText) v(d, name).findViewById(id("unlock_edit_et"))).setText(s);
	}

	private void click(Dialog d, String name) {
		v(d, name).performClick();
		idle();
	}

	/** The toast the click ends in, once the answer (if any) is in. */
	private String clickForToast(Dialog d, String name) throws Exception {
		// Earlier toasts are cleared so an old one cannot pass as this click's answer; the await
		// covers answers that arrive from the server later.
		ShadowToast.reset();
		click(d, name);
		TestServer.await(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	private void awaitView(Dialog d, String name) throws Exception {
		TestServer.await(() -> v(d, name) != null);
		assertNotNull(v(d, name));
	}

	private LoginDialog open() {
		LoginDialog d = new LoginDialog(act, cb);
		d.show();
		idle();
		return d;
	}

	/** Signs a new account up on the register screen; the dialog then shows SwitchLoginLayout. */
	private LoginDialog register(String mail) throws Exception {
		LoginDialog d = open();
		click(d, "login_register_tv");
		type(d, "register_username_et", mail);
		type(d, "register_pwd_et", PWD);
		click(d, "register_signup_btn");
		// Sign-up answers asynchronously, so the test waits for the switch-login screen's continue
		// button to appear.
		awaitView(d, "switchlogin_continue_bt");
		return d;
	}

	/** SwitchLoginLayout's continue: the game gets the login token and the dialog closes. */
	private void cont(LoginDialog d) {
		token = null;
		click(d, "switchlogin_continue_bt");
		assertClosedWithServerToken(d);
	}

	/** The dialog is gone and the game holds a login token the server issued (it takes it for a mail code). */
	private void assertClosedWithServerToken(Dialog d) {
		assertFalse(d.isShowing());
		assertNotNull(token);
		// A mail-code request made with the token succeeds only if the server issued that token.
		assertTrue(new ResponseData(NetworkUtil.doRequest(new SendBindCodeRequestData(act, token, "check@mail.example.com", ""))).isSuccess());
	}

	private void awaitToken() throws Exception {
		TestServer.await(() -> token != null);
	}

	private Dialog awaitTips() throws Exception {
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
		Dialog tips = ShadowDialog.getLatestDialog();
		assertTrue(tips instanceof TipsDialog && tips.isShowing());
		return tips;
	}

	private void clearPrefs() {
		// Clearing the unlock_sdk preferences makes the next dialog open without the saved login.
		act.getSharedPreferences("unlock_sdk", 0).edit().clear().commit();
	}

	@Test
	public void accountLogin() throws Exception {
		String mail = "login1@mail.example.com";
		LoginDialog d = register(mail);
		click(d, "switchlogin_switch_ll");
		type(d, "login_username_et", "login1@mail");
		type(d, "login_pwd_et", PWD);
		// Checked in order, one field fixed each time: a username without a full domain, a
		// five-character password, then the terms box unticked.
		assertEquals(str("unlock_login_username_format_error"), clickForToast(d, "login_login_btn"));
		type(d, "login_username_et", mail);
		type(d, "login_pwd_et", "12345");
		assertEquals(str("unlock_login_password_format_error"), clickForToast(d, "login_login_btn"));
		// Child 0 is the terms tick box, which starts ticked (termsPageTicksBoxAndShowsErrorPage
		// sees the first click untick it). The first click here unticks it and the second ticks it
		// again.
		View termBox = ((UnlockTermServiceView) v(d, "login_term_tv")).getChildAt(0);
		termBox.performClick();
		type(d, "login_pwd_et", "wrong12");
		assertEquals(str("unlock_read_accepted_terms"), clickForToast(d, "login_login_btn"));
		termBox.performClick();
		click(d, "login_login_btn");
		// A wrong password opens a TipsDialog, and its retry button closes it and leaves the login
		// screen.
		Dialog tips = awaitTips();
		click(tips, "tipsretrieve_retry_btn");
		assertFalse(tips.isShowing());

		type(d, "login_pwd_et", PWD);
		// Port 1 has no server, so the login click ends in the network-error toast.
		pointAt("http://localhost:1");
		assertEquals(str("unlock_network_error"), clickForToast(d, "login_login_btn"));

		// cancelling the loading view while the server holds the request: its answer is dropped, silently
		ShadowToast.reset();
		// The socket listens on a free port but never answers, so the request hangs while the
		// loading dialog is cancelled. Closing the socket, waiting 300 ms and idling lets any late
		// answer through; then no toast, no token and the login screen still present show it was
		// dropped.
		try (ServerSocket holding = new ServerSocket(0)) {
			pointAt("http://localhost:" + holding.getLocalPort());
			v(d, "login_login_btn").performClick();
			ShadowDialog.getLatestDialog().cancel();
			idle();
		}
		Thread.sleep(300);
		idle();
		pointAt(server.url());
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(token);
		assertNotNull(v(d, "login_login_btn"));

		click(d, "login_login_btn");
		awaitView(d, "switchlogin_continue_bt");
		cont(d);
		// The logged-in address is first in the saved accounts list.
		assertEquals(mail, AccountInfoHelper.getAccounts(act).get(0));
	}

	@Test
	public void register() throws Exception {
		cont(register("register2@mail.example.com"));
	}

	@Test
	public void guestLogin() throws Exception {
		LoginDialog d = open();
		click(d, "login_guest_iv");
		// A guest login first offers the binding choice; choosing guest closes the dialog with a
		// token.
		awaitView(d, "selectbinding_guest_btn");
		click(d, "selectbinding_guest_btn");
		assertClosedWithServerToken(d);
		token = null;
		// the same guest again (auto login, flag 4): binding choice again
		LoginDialog again = open();
		// Auto login shows its screen first and moves on after a delay, so two seconds of looper
		// time let the binding choice appear again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		awaitView(again, "selectbinding_guest_btn");
		// another guest id on this device: the prompt tips, then the callback
		AppFileHelper.saveContent(act, "unlock_sdk_openid", "another-guest-3");
		LoginDialog other = open();
		click(other, "login_guest_iv");
		awaitToken();
		assertNotNull(v(awaitTips(), "tipsprompt_confirm_btn"));
		assertClosedWithServerToken(other);
	}

	/** The SDK's sign-in activity, and Google's sign-in screen it starts, run through to its answer. */
	private void googleSignInScreen() {
		// Builds GoogleSignInUtilActivity from the Intent the dialog started, runs the sign-in
		// screen it started for a result, and hands that result back. The utility activity then
		// finishes.
		GoogleSignInUtilActivity util = Robolectric.buildActivity(GoogleSignInUtilActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		Intent signIn = shadowOf(util).getNextStartedActivityForResult().intent;
		Activity screen = Robolectric.buildActivity(StandInSignInActivity.class, signIn).setup().get();
		shadowOf(util).receiveResult(signIn, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertTrue(util.isFinishing());
		idle();
	}

	@Test
	public void googleAndFacebookLogin() throws Exception {
		LoginDialog d = open();
		ShadowToast.reset();
		click(d, "login_google_iv");
		googleSignInScreen();
		// With no signed-in Google account the first attempt ends quietly, with no toast and no
		// token; after GoogleSignIn.signIn the second attempt logs in.
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(token);
		GoogleSignIn.signIn(act, "g-100", "g-id-token");
		click(d, "login_google_iv");
		googleSignInScreen();
		awaitToken();
		assertClosedWithServerToken(d);

		token = null;
		// A current Facebook token lets FbUtilActivity log in at once; it is cleared at the end so
		// later tests start without it.
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "app-1", "fb-100", null, null, null, null, null));
		LoginDialog fb = open();
		click(fb, "login_fb_iv");
		Robolectric.buildActivity(FbUtilActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		awaitToken();
		assertClosedWithServerToken(fb);
		AccessToken.setCurrentAccessToken(null);
	}

	@Test
	public void autoLoginOnceThenSavedAccountsList() throws Exception {
		String mail = "auto5@mail.example.com";
		cont(register(mail));
		LoginDialog d = open();
		// The auto-login screen shows the address's part before "@" ("auto5") as the nickname.
		assertEquals("auto5", text(d, "autologin_nickname_tv"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		awaitView(d, "switchlogin_continue_bt");
		cont(d);

		LoginDialog next = open();
		type(next, "login_username_et", "someone");
		// The operation icon opens a popup list of saved accounts. Picking item 0 replaces
		// "someone" with the saved address and fills in its password.
		v(next, "login_username_et").findViewById(id("unlock_edit_operation_iv")).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, 0, 0);
		assertEquals(mail, ((EditText) v(next, "login_username_et").findViewById(id("unlock_edit_et"))).getText().toString());
		assertEquals(PWD, ((EditText) v(next, "login_pwd_et").findViewById(id("unlock_edit_et"))).getText().toString());
	}

	@Test
	public void bindSecurityEmailSwitchAndContinue() throws Exception {
		String safe = "safe6@mail.example.com";
		LoginDialog d = register("switch6@mail.example.com");
		click(d, "switchlogin_security_email_btn_ll");
		type(d, "mailverificationcode_bindingemail_et", safe);
		assertEquals(str("unlock_vercode_email_send_success"), clickForToast(d, "mailverificationcode_sendcode_btn"));
		// a wrong code while the resend countdown runs: it restarts at 10 s, counting once a second
		type(d, "mailverificationcode_vercode_et", "000000");
		clickForToast(d, "mailverificationcode_confirm_btn");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("7S", text(d, "mailverificationcode_sendcode_btn"));
		type(d, "mailverificationcode_vercode_et", server.lastMailCode(safe));
		assertEquals(str("unlock_security_email_bind_success"), clickForToast(d, "mailverificationcode_confirm_btn"));
		// The bound address is shown after a leading space, both right after binding and after
		// logging in again.
		assertEquals(" " + safe, text(d, "switchlogin_security_email_tv"));
		click(d, "switchlogin_switch_ll");
		click(d, "login_login_btn");
		awaitView(d, "switchlogin_continue_bt");
		assertEquals(" " + safe, text(d, "switchlogin_security_email_tv"));
		cont(d);
	}

	@Test
	public void retrievePasswordAfterWrongPassword() throws Exception {
		String mail = "retrieve7@mail.example.com";
		String codeEt = "mailverificationcode_bindingemail_et", confirm = "mailverificationcode_confirm_btn";
		LoginDialog d = register(mail);
		click(d, "switchlogin_switch_ll");
		type(d, "login_pwd_et", "wrong12");
		click(d, "login_login_btn");
		Dialog tips = awaitTips();
		click(tips, "tipsretrieve_retrieve_btn");
		assertFalse(tips.isShowing());

		// Confirm checks, in order: no code asked for yet, an address without a full domain
		// refused by send, and confirm before any code is sent. After a send, a changed address is
		// reported as inconsistent, and the matching address with an empty code asks again for a
		// code first.
		assertEquals(str("unlock_vercode_email_not_obtain"), clickForToast(d, confirm));
		type(d, codeEt, "retrieve7");
		assertEquals(str("unlock_login_username_format_error"), clickForToast(d, "mailverificationcode_sendcode_btn"));
		assertEquals(str("unlock_first_get_vercode"), clickForToast(d, confirm));
		type(d, codeEt, mail);
		click(d, "mailverificationcode_sendcode_btn");
		// getCodeToken becomes non-empty once the send-code answer arrives, which the later
		// confirm needs.
		TestServer.await(() -> !TextUtils.isEmpty(d.getCodeToken()));
		type(d, codeEt, "other7@mail.example.com");
		assertEquals(str("unlock_vercode_email_inconsistent"), clickForToast(d, confirm));
		type(d, codeEt, mail);
		assertEquals(str("unlock_first_get_vercode"), clickForToast(d, confirm));
		type(d, "mailverificationcode_vercode_et", server.lastMailCode(mail));
		click(d, confirm);
		awaitView(d, "editnewpwd_confirm_btn");
		// "new" is too short for the password rule, so the new password is refused before any
		// request.
		type(d, "editnewpwd_pwd_et", "new");
		assertEquals(str("unlock_login_password_format_error"), clickForToast(d, "editnewpwd_confirm_btn"));
		type(d, "editnewpwd_pwd_et", "newpass7");
		click(d, "editnewpwd_confirm_btn");
		awaitToken();
		assertClosedWithServerToken(d);
	}

	@Test
	public void guestBindsExistingAccountOrSignsUp() throws Exception {
		String mail = "bind8@mail.example.com";
		cont(register(mail));
		token = null;
		LoginDialog d = open();
		// Leaves the auto-login screen for the login screen, where the guest icon is.
		click(d, "autologin_switch_btn");
		click(d, "login_guest_iv");
		awaitView(d, "selectbinding_bind_btn");
		click(d, "selectbinding_bind_btn");
		type(d, "accountbinding_username_et", mail);
		type(d, "accountbinding_pwd_et", "wrong12");
		// The server's message for a wrong password is toasted as it came.
		assertEquals("wrong password", clickForToast(d, "accountbinding_bind_btn"));
		type(d, "accountbinding_pwd_et", PWD);
		click(d, "accountbinding_bind_btn");
		awaitToken();
		assertClosedWithServerToken(d);

		token = null;
		// A new open id and cleared preferences give an unknown guest, and its sign-up binding
		// also needs a full e-mail address.
		AppFileHelper.saveContent(act, "unlock_sdk_openid", "guest-8b");
		clearPrefs();
		LoginDialog d2 = open();
		click(d2, "login_guest_iv");
		awaitView(d2, "selectbinding_signup_btn");
		click(d2, "selectbinding_signup_btn");
		type(d2, "signupbinding_username_et", "bind8b");
		type(d2, "signupbinding_pwd_et", PWD);
		assertEquals(str("unlock_login_username_format_error"), clickForToast(d2, "signupbinding_bind_btn"));
		type(d2, "signupbinding_username_et", "bind8b@mail.example.com");
		click(d2, "signupbinding_bind_btn");
		awaitToken();
		assertClosedWithServerToken(d2);
	}

	@Test
	public void fourQuickTapsOpenLogScreen() {
		// One second of looper time passes before the taps, and the error line is logged so the
		// log screen has content to show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		BlackLog.showLogE("log screen check");
		LoginDialog d = open();
		for (int i = 0; i < 3; i++) {
			click(d, "login_login_tv");
		}
		// Three taps on the title leave the log icon hidden; the fourth shows it, and the log
		// screen lists the line with its level and tag.
		assertEquals(View.GONE, v(d, "login_log_iv").getVisibility());
		click(d, "login_login_tv");
		click(d, "login_log_iv");
		assertTrue(text(d, "loginfo_content_tv").contains("E/UnlockSDK: log screen check"));
		click(d, "loginfo_back_iv");
		assertNotNull(v(d, "login_login_btn"));
	}

	@Test
	public void termsPageTicksBoxAndShowsErrorPage() {
		LoginDialog d = open();
		UnlockTermServiceView term = (UnlockTermServiceView) v(d, "login_term_tv");
		// The box starts ticked, and this click unticks it; the terms page's success call ticks it
		// again and its fail call unticks it.
		term.getChildAt(0).performClick();
		assertFalse(term.isTermIvClicked());
		WebDialog.JSInterface js = openTerms(term);
		js.webview_pay_success();
		assertTrue(term.isTermIvClicked());
		Dialog web = ShadowDialog.getLatestDialog();
		// Back on the terms WebDialog closes it.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(web.isShowing());

		js = openTerms(term);
		js.webview_pay_fail(1, "declined");
		assertFalse(term.isTermIvClicked());
		WebView wv = (WebView) v(ShadowDialog.getLatestDialog(), "web_webview");
		// The old onReceivedError loads the bundled error page with the error code (-2) as its
		// query.
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "host lookup", NetUrlConfig.TERM_URL);
		assertEquals("file:///android_asset/unlock/error_en.html?error_code=-2", shadowOf(wv).getLastLoadedUrl());
		// as newer WebViews report it: a part of the page failing leaves the page, the page failing does not
		wv.loadUrl(NetUrlConfig.TERM_URL);
		// With the request-based callback, a failing sub-resource leaves the terms page loaded,
		// and only a main-frame failure loads the error page with code -6.
		receivedError(wv, false);
		assertEquals(NetUrlConfig.TERM_URL, shadowOf(wv).getLastLoadedUrl());
		receivedError(wv, true);
		assertEquals("file:///android_asset/unlock/error_en.html?error_code=-6", shadowOf(wv).getLastLoadedUrl());
	}

	private static void receivedError(WebView wv, final boolean mainFrame) {
		WebResourceRequest request = new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(NetUrlConfig.TERM_URL); }
			public boolean isForMainFrame() { return mainFrame; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return null; }
		};
		shadowOf(wv).getWebViewClient().onReceivedError(wv, request, new WebResourceError() {
			public int getErrorCode() { return -6; }
			public CharSequence getDescription() { return "connection refused"; }
		});
	}

	/** Taps the terms text: the terms page opens in a WebDialog; its page's bridge (unlocksdk). */
	private WebDialog.JSInterface openTerms(UnlockTermServiceView term) {
		// Child 1 is the terms text. Tapping it opens a WebDialog whose URL is TERM_URL followed
		// by "&language=".
		term.getChildAt(1).performClick();
		idle();
		Dialog web = ShadowDialog.getLatestDialog();
		assertTrue(web instanceof WebDialog && web.isShowing());
		WebView wv = (WebView) v(web, "web_webview");
		assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith(NetUrlConfig.TERM_URL + "&language="));
		return (WebDialog.JSInterface) shadowOf(wv).getJavascriptInterface("unlocksdk");
	}
}
