/*
 * Stand-in for the Play Billing Library's BillingFlowParams (members called by the SDK only).
 */
package com.android.billingclient.api;

public class BillingFlowParams {
	final SkuDetails skuDetails;
	final String obfuscatedAccountId;

	private BillingFlowParams(SkuDetails skuDetails, String obfuscatedAccountId) {
		this.skuDetails = skuDetails;
		this.obfuscatedAccountId = obfuscatedAccountId;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private SkuDetails mSkuDetails;
		private String mObfuscatedAccountId;

		public Builder setSkuDetails(SkuDetails skuDetails) {
			mSkuDetails = skuDetails;
			return this;
		}

		public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
			mObfuscatedAccountId = obfuscatedAccountId;
			return this;
		}

		public BillingFlowParams build() {
			if (mSkuDetails == null) {
				throw new IllegalArgumentException("SkuDetails must be set");
			}
			return new BillingFlowParams(mSkuDetails, mObfuscatedAccountId);
		}
	}
}
