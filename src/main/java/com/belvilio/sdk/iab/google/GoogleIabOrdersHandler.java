/*
 * Finishes Google purchases through two entry points. finishPurchase sends one purchase to the SDK
 * server on a new thread, stores it with IabResubmitOrderHelper when it is not accepted, then
 * consumes it. start opens its own billing client, queries the in-app purchases the store still
 * holds and runs finishPurchase on each, closing the client when the last consume reports back.
 */
package com.belvilio.sdk.iab.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.belvilio.sdk.entity.request.GooglePayResultRequestData;
import com.belvilio.sdk.util.BlackLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Google购买的收尾：结果发给服务器（未接受则存库待补发），再消耗该购买
 */
public class GoogleIabOrdersHandler {

	/**
	 * 初始化时调用：商店仍持有的购买（SDK未完成的，订单号在obfuscatedAccountId中）发给服务器并消耗
	 */
	public static void start(final Context appCtx) {
		// The purchases listener is empty because this client only queries existing purchases and
		// never launches one.
		final BillingClient client = BillingClient.newBuilder(appCtx).setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			}
		}).enablePendingPurchases().build();
		client.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() != BillingResponseCode.OK) {
					BlackLog.showLogE("GoogleIabOrdersHandler setup fail " + billingResult.getDebugMessage());
					client.endConnection();
					return;
				}
				client.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
					@Override
					public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
						// A failed query or a null list closes the client, and nothing is retried.
						if (result.getResponseCode() != BillingResponseCode.OK || purchases == null) {
							client.endConnection();
							return;
						}
						final List<Purchase> unfinished = new ArrayList<Purchase>();
						for (Purchase purchase : purchases) {
							// Only purchases that carry account identifiers have an order number
							// to send; the others are logged and left unconsumed.
							if (purchase.getAccountIdentifiers() != null) {
								unfinished.add(purchase);
							} else {
								BlackLog.showLogE("GoogleIabOrdersHandler purchase without order " + purchase.getOriginalJson());
							}
						}
						// With nothing to finish, no consume callback will arrive, so the client
						// is closed here; the loop below then runs zero times.
						if (unfinished.isEmpty()) {
							client.endConnection();
						}
						// 回调都在主线程，计数无需同步
						final int[] left = { unfinished.size() };
						for (Purchase purchase : unfinished) {
							String order = purchase.getAccountIdentifiers().getObfuscatedAccountId();
							finishPurchase(appCtx, client, order, purchase, new ConsumeResponseListener() {
								@Override
								public void onConsumeResponse(BillingResult consumeResult, String purchaseToken) {
									BlackLog.showLogE("GoogleIabOrdersHandler consume " + purchaseToken + " -> " + consumeResult.getResponseCode());
									if (--left[0] == 0) {
										client.endConnection();
									}
								}
							});
						}
					}
				});
			}

			@Override
			public void onBillingServiceDisconnected() {
				BlackLog.showLogE("GoogleIabOrdersHandler billing service disconnected");
			}
		});
	}

	/**
	 * 后台线程把购买结果发给服务器，未被接受则存库待补发；之后消耗该购买，listener在主线程收到结果
	 */
	public static void finishPurchase(final Context ctx, final BillingClient client, String order,
			final Purchase purchase, final ConsumeResponseListener listener) {
		final GooglePayResultRequestData requestData = new GooglePayResultRequestData(ctx, order,
				purchase.getOriginalJson(), purchase.getSignature());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// notifySDKServer runs synchronously on this thread, so the result is either
				// accepted or stored before the purchase is consumed.
				if (!PayResultSenderHelper.notifySDKServer(ctx, requestData)) {
					IabResubmitOrderHelper.keep(ctx, requestData);
				}
				// The purchase is consumed whether or not the server accepted it; the stored copy
				// lets resubmitOrder send it later.
				client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), listener);
			}
		}).start();
	}
}
