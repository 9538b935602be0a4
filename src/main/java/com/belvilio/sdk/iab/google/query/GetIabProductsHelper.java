/*
 * Looks up prices for a list of product ids. execute opens a billing client, queries in-app
 * details for all ids at once, closes the client and reports one result through the stored
 * callback. The constructor only stores its arguments, and each execute call builds a fresh
 * client.
 */
package com.belvilio.sdk.iab.google.query;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belvilio.frame.callback.Error;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.util.BlackLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询Google商品价格：成功回调 商品id → 价格
 */
public class GetIabProductsHelper {
	private Context mCtx;
	private ArrayList<String> mProductIds;
	private UnlockCallback<HashMap<String, String>> mCallback;

	public GetIabProductsHelper(Context context, ArrayList<String> productIds, UnlockCallback<HashMap<String, String>> callback) {
		mCtx = context;
		mProductIds = productIds;
		mCallback = callback;
	}

	public void execute() {
		// A null or empty list fails at once, without connecting to the store.
		if (mProductIds == null || mProductIds.isEmpty()) {
			mCallback.onError(new Error(BillingResponseCode.ITEM_UNAVAILABLE, "product id list is empty"));
			return;
		}
		// The purchases listener is empty because this client never launches a purchase.
		final BillingClient client = BillingClient.newBuilder(mCtx).setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			}
		}).enablePendingPurchases().build();
		client.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() != BillingResponseCode.OK) {
					// A setup failure closes the client and reports the billing code and message.
					client.endConnection();
					mCallback.onError(new Error(billingResult.getResponseCode(), billingResult.getDebugMessage()));
					return;
				}
				SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(mProductIds)
						.setType(BillingClient.SkuType.INAPP).build();
				client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
						// The client is closed first, so the connection is released on every
						// outcome before the callback runs.
						client.endConnection();
						if (result.getResponseCode() != BillingResponseCode.OK) {
							mCallback.onError(new Error(result.getResponseCode(), result.getDebugMessage()));
						} else if (skuDetailsList == null || skuDetailsList.isEmpty()) {
							// OK with no details means the store knows none of the ids.
							mCallback.onError(new Error(BillingResponseCode.ITEM_UNAVAILABLE, "unknown product ids " + mProductIds));
						} else {
							HashMap<String, String> prices = new HashMap<String, String>();
							for (SkuDetails skuDetails : skuDetailsList) {
								// getPrice is the store's formatted price text. Ids the store does
								// not return are simply absent, so asking for [a, b] when only a
								// exists gives {a: its price}.
								prices.put(skuDetails.getSku(), skuDetails.getPrice());
							}
							BlackLog.showLogE("getGoogleProducts prices = " + prices);
							mCallback.onSuccess(prices);
						}
					}
				});
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Only logged; no callback is made from here.
				BlackLog.showLogE("GetIabProductsHelper billing service disconnected");
			}
		});
	}
}
