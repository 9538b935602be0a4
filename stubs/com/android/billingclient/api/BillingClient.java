/*
 * Stand-in for the Play Billing Library's BillingClient (the 4.x generation: SkuDetails,
 * queryPurchasesAsync), members called by the SDK only. There is no Play store here: it sells what
 * StandInStore holds (products the host registered, purchases a test granted). Every answer comes
 * on the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

	public @interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
		int ITEM_UNAVAILABLE = 4;
		int ITEM_ALREADY_OWNED = 7;
		int ITEM_NOT_OWNED = 8;
	}

	public @interface SkuType {
		String INAPP = "inapp";
	}

	private final Context mContext;
	private final PurchasesUpdatedListener mListener;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	private BillingClient(Context context, PurchasesUpdatedListener listener) {
		mContext = context.getApplicationContext();
		mListener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public static final class Builder {
		private final Context mContext;
		private PurchasesUpdatedListener mListener;
		private boolean mPendingPurchases;

		private Builder(Context context) {
			mContext = context;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			mListener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			mPendingPurchases = true;
			return this;
		}

		public BillingClient build() {
			if (mListener == null) {
				throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
			}
			if (!mPendingPurchases) {
				throw new IllegalArgumentException("Support for pending purchases must be enabled.");
			}
			return new BillingClient(mContext, mListener);
		}
	}

	/**
	 * Always answers OK without reaching any billing service, and this stub never calls
	 * onBillingServiceDisconnected.
	 */
	public void startConnection(final BillingClientStateListener listener) {
		mMain.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
	}

	/**
	 * Does nothing here: unlike the library's client, this one keeps answering after it.
	 */
	public void endConnection() {
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		final List<SkuDetails> details = new ArrayList<SkuDetails>();
		for (String sku : params.skus) {
			SkuDetails skuDetails = StandInStore.skuDetails(sku, params.type);
			if (skuDetails != null) {
				details.add(skuDetails);
			}
		}
		mMain.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
	}

	/** The flow's end reaches the PurchasesUpdatedListener; what this returns only says it began. */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final BillingResult result;
		final Purchase purchase;
		// The activity is ignored: no Play purchase screen opens, and StandInStore settles the
		// flow at once.
		String sku = params.skuDetails.getSku();
		if (StandInStore.owns(sku)) {
			result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
			purchase = null;
		} else {
			purchase = StandInStore.buy(mContext.getPackageName(), sku, params.obfuscatedAccountId);
			result = purchase != null ? new BillingResult(BillingResponseCode.OK, "")
					: new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
		}
		mMain.post(() -> mListener.onPurchasesUpdated(result, purchase == null ? null : Collections.singletonList(purchase)));
		return new BillingResult(BillingResponseCode.OK, "");
	}

	/**
	 * skuType is ignored: every owned purchase comes back, where the library returns only
	 * purchases of that type.
	 */
	public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
		final List<Purchase> owned = StandInStore.ownedPurchases();
		mMain.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
	}

	/** May be called from any thread; the answer comes on the main thread. */
	public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
		final String token = params.purchaseToken;
		final BillingResult result = StandInStore.consume(token) ? new BillingResult(BillingResponseCode.OK, "")
				: new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
		mMain.post(() -> listener.onConsumeResponse(result, token));
	}
}
