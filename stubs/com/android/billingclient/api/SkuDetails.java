/*
 * Stand-in for the Play Billing Library's SkuDetails (members called by the SDK only).
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final JSONObject mParsedJson;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		mParsedJson = new JSONObject(jsonSkuDetails);
	}

	public String getSku() {
		return mParsedJson.optString("productId");
	}

	public String getPrice() {
		return mParsedJson.optString("price");
	}
}
