/*
 * Tests how IabApi routes a payment and how the Google Play billing path settles orders, against
 * the test server and StandInStore, which the tests fill with products, grants and owned
 * purchases. setUp clears the third-party pay URL and the refusal flag, resets the store and adds
 * the one product gem_60. Results reach heard through Rec. An order id is read from the JSON of an
 * "ok" entry and checked with server.orderState. keptRows counts the orders IabResubmitOrderHelper
 * holds in its SQLite table for sending again.
 */
package com.belvilio.sdk.iab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.billingclient.api.StandInStore;
import com.belvilio.frame.callback.Error;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.TestServer;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.entity.UnlockPayData;
import com.belvilio.sdk.entity.request.PlaceOrderRequestData;
import com.belvilio.sdk.entity.response.PlaceOrderResponseData;
import com.belvilio.sdk.iab.google.GoogleIabOrdersHandler;
import com.belvilio.sdk.iab.google.IabResubmitOrderHelper;
import com.belvilio.sdk.iab.google.query.GetIabProductsHelper;
import com.belvilio.sdk.util.NetworkUtil;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.PayChooseDialog;
import com.belvilio.sdk.view.dialog.WebDialog;
import com.belvilio.stub.UnlockServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IabPayTest {
	private static final String CALLBACK = "/api/pay/callback";
	private UnlockServer server;
	private Activity act;
	/** What the game's callbacks heard: "ok <data>", "error <state>", "cancel". */
	private final List<String> heard = new ArrayList<>();

	/**
	 * Inner, not static, so each callback writes into this test's heard.
	 */
	class Rec<T> implements UnlockCallback<T> {
		public void onSuccess(T t) { heard.add("ok " + t); }
		public void onError(Error e) { heard.add("error " + e.getState()); }
		public void onCancel() { heard.add("cancel"); }
	}

	@Before
	public void setUp() {
		server = TestServer.get();
		server.setThirdPayUrl("");
		server.setRefusePayResults(false);
		act = Robolectric.buildActivity(Activity.class).setup().get();
		StandInStore.reset();
		StandInStore.addProduct("gem_60", "US$0.99");
	}

	private UnlockPayData payData() {
		UnlockPayData d = new UnlockPayData();
		d.user_id = "u1"; d.money = "0.99"; d.money_type = "USD"; d.goods_id = "g60"; d.goods_name = "60 gems";
		d.third_goods_id = "gem_60"; d.ext_data = "x";
		return d;
	}

	private void pay(boolean gameCurrency) {
		// The positional arguments match payData() field for field; gem_60 is the store product,
		// and gameCurrency sits just before the callback.
		IabApi.getInstance().pay(act, "u1", "0.99", "USD", "game", "s1", "S1", "r1", "Role", "10", "g60", "60 gems", "gems",
				"gem_60", "60 gems", "cp1", "x", gameCurrency, new Rec<String>());
	}

	private void awaitHeard(int n) throws Exception {
		TestServer.await(() -> heard.size() >= n);
		assertEquals(n, heard.size());
	}

	private String orderOf(String heardOk) throws Exception {
		// substring(3) drops the "ok " prefix, leaving the success data's JSON.
		return new JSONObject(heardOk.substring(3)).getString("order");
	}

	private long keptRows() {
		// Opens the helper's database file by its name, counts the table's rows and closes the
		// handle again.
		SQLiteDatabase db = act.openOrCreateDatabase(IabResubmitOrderHelper.DB_NAME, 0, null);
		try {
			return DatabaseUtils.queryNumEntries(db, IabResubmitOrderHelper.TABLE);
		} finally {
			db.close();
		}
	}

	@Test
	public void thirdUrlAndGameCurrencyOpenTheChoiceElseGooglePlay() throws Exception {
		server.setThirdPayUrl(server.url() + "/thirdpay?from=server");
		// Without game currency the payment goes to Google Play even though a third URL is set;
		// with no grant in the store it ends in cancel, and no choice dialog is shown.
		pay(false);
		awaitHeard(1);
		assertEquals("cancel", heard.get(0));
		assertNull(ShadowDialog.getLatestDialog());

		pay(true);
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof PayChooseDialog);
		Dialog choice = ShadowDialog.getLatestDialog();
		// Back is sent as a down event and then an up event; together they close the choice
		// dialog, and the game hears a second cancel.
		choice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		choice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("cancel", "cancel"), heard);
		assertFalse(choice.isShowing());
	}

	@Test
	public void webPayPageReportsToTheGame() throws Exception {
		String page = server.url() + "/thirdpay?from=server";
		server.setThirdPayUrl(page);
		IabApi.getInstance().pay(act, payData(), new Rec<String>());
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof PayChooseDialog);
		// The other option opens a WebDialog. The page already has "?from=server", so the SDK's
		// parameters are appended after "&".
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getIdIdentifier(act, "pay_choose_other_ll")).performClick();
		WebDialog web = (WebDialog) ShadowDialog.getLatestDialog();
		WebView webView = web.findViewById(ResourceUtil.getIdIdentifier(act, "web_webview"));
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(page + "&"));
		WebDialog.JSInterface js = (WebDialog.JSInterface) shadowOf(webView).getJavascriptInterface("unlocksdk");
		// The page's unlocksdk bridge: success gives the game {"pay_type":"web"}, and fail passes
		// its first argument on as the error state (3 here).
		js.webview_pay_success();
		js.webview_pay_fail(3, "declined");
		assertEquals(Arrays.asList("ok {\"pay_type\":\"web\"}", "error 3"), heard);
	}

	@Test
	public void googlePlayPaysOnlyWhatTheStoreSold() throws Exception {
		int sentBefore = server.logs(CALLBACK).size();
		StandInStore.grant("gem_60");
		pay(true);
		awaitHeard(1);
		String order = orderOf(heard.get(0));
		assertEquals("paid", server.orderState(order));
		assertTrue(StandInStore.ownedPurchases().isEmpty());
		JSONObject sent = new JSONObject(server.logs(CALLBACK).get(sentBefore).get("inapp_purchase_data"));
		assertEquals(order, sent.getString("obfuscatedAccountId"));

		// No new grant, so the second payment is cancelled and no callback reaches the server.
		pay(true);
		awaitHeard(2);
		assertEquals("cancel", heard.get(1));
		assertEquals(sentBefore + 1, server.logs(CALLBACK).size());
	}

	@Test
	public void refusedResultIsKeptAndResubmittedAndHeldPurchasesFinished() throws Exception {
		int loggedBefore = server.logs("/api/pay/callbacklog").size();
		// While the server refuses results, the game still hears ok and the purchase is consumed.
		// The order stays placed, one callbacklog entry is written, and one row is kept.
		server.setRefusePayResults(true);
		StandInStore.grant("gem_60");
		pay(true);
		awaitHeard(1);
		String order = orderOf(heard.get(0));
		assertEquals("placed", server.orderState(order));
		assertEquals(loggedBefore + 1, TestServer.awaitLogs("/api/pay/callbacklog", loggedBefore + 1).size());
		assertEquals(1, keptRows());
		assertTrue(StandInStore.ownedPurchases().isEmpty());

		server.setRefusePayResults(false);
		// Resubmitting once the server accepts marks the order paid and deletes its row; the wait
		// covers both.
		new IabResubmitOrderHelper(act).resubmitOrder();
		TestServer.await(() -> "paid".equals(server.orderState(order)) && keptRows() == 0);
		assertEquals(0, keptRows());

		// The order is placed and bought outside the SDK's pay flow, so an owned purchase with
		// that order id waits until GoogleIabOrdersHandler.start finishes it.
		String held = new PlaceOrderResponseData(NetworkUtil.doRequest(new PlaceOrderRequestData(act, payData()))).getOrder();
		StandInStore.grant("gem_60");
		StandInStore.buy(act.getPackageName(), "gem_60", held);
		GoogleIabOrdersHandler.start(act.getApplicationContext());
		TestServer.await(() -> StandInStore.ownedPurchases().isEmpty());
		assertEquals("paid", server.orderState(held));
	}

	@Test
	public void resultThatCannotReachTheServerIsKept() throws Exception {
		String held = new PlaceOrderResponseData(NetworkUtil.doRequest(new PlaceOrderRequestData(act, payData()))).getOrder();
		StandInStore.grant("gem_60");
		StandInStore.buy(act.getPackageName(), "gem_60", held);
		// Points the API at port 1, where no server answers; the finally block restores the server
		// URL so the other tests still reach it.
		System.setProperty("unlock.test.host", "http://localhost:1");
		NetUrlConfig.refreshApiUrl(true);
		try {
			GoogleIabOrdersHandler.start(act.getApplicationContext());
			TestServer.await(() -> StandInStore.ownedPurchases().isEmpty());
		} finally {
			System.setProperty("unlock.test.host", server.url());
			NetUrlConfig.refreshApiUrl(true);
		}
		// The purchase is consumed even though its result never reached the server, and the order
		// survives as one kept row.
		assertEquals(1, keptRows());
	}

	@Test
	public void productPricesAndUnknownOrEmptyLists() throws Exception {
		StandInStore.addProduct("gem_300", "US$4.99");
		// Three queries: known ids plus an unknown one, only an unknown id, and an empty list. The
		// first yields the known prices, and the string comparison follows HashMap's toString
		// order. The other two yield error 4, and one of them is always the first answer heard.
		new GetIabProductsHelper(act, new ArrayList<>(Arrays.asList("gem_60", "gem_300", "nope")), new Rec<HashMap<String, String>>()).execute();
		new GetIabProductsHelper(act, new ArrayList<>(Arrays.asList("nope")), new Rec<HashMap<String, String>>()).execute();
		new GetIabProductsHelper(act, new ArrayList<String>(), new Rec<HashMap<String, String>>()).execute();
		awaitHeard(3);
		assertTrue(heard.containsAll(Arrays.asList("ok {gem_300=US$4.99, gem_60=US$0.99}", "error 4")));
		assertEquals("error 4", heard.get(0));
	}
}
