/*
 * Stand-in for the Play Billing Library's Purchase (members called by the SDK only): Play's
 * purchase JSON and its signature.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mOriginalJson;
	private final String mSignature;
	private final JSONObject mParsedJson;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mParsedJson = new JSONObject(jsonPurchaseInfo);
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	public String getPurchaseToken() {
		return mParsedJson.optString("purchaseToken");
	}

	/** Null when the billing flow set no obfuscated id. */
	public AccountIdentifiers getAccountIdentifiers() {
		String accountId = mParsedJson.optString("obfuscatedAccountId", null);
		return accountId == null ? null : new AccountIdentifiers(accountId);
	}

	String productId() {
		return mParsedJson.optString("productId");
	}
}
