/*
 * Stand-in for the Play Billing Library's ConsumeParams (members called by the SDK only).
 */
package com.android.billingclient.api;

public class ConsumeParams {
	final String purchaseToken;

	private ConsumeParams(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private String mPurchaseToken;

		public Builder setPurchaseToken(String purchaseToken) {
			mPurchaseToken = purchaseToken;
			return this;
		}

		public ConsumeParams build() {
			if (mPurchaseToken == null) {
				throw new IllegalArgumentException("Purchase token must be set");
			}
			return new ConsumeParams(mPurchaseToken);
		}
	}
}
