/*
 * Stand-in for the Play Billing Library's SkuDetailsParams (members called by the SDK only).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
	final List<String> skus;
	final String type;

	private SkuDetailsParams(List<String> skus, String type) {
		this.skus = skus;
		this.type = type;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private List<String> mSkus;
		private String mType;

		public Builder setSkusList(List<String> skusList) {
			mSkus = new ArrayList<String>(skusList);
			return this;
		}

		public Builder setType(String type) {
			mType = type;
			return this;
		}

		public SkuDetailsParams build() {
			if (mSkus == null || mType == null) {
				throw new IllegalArgumentException("SKU list and SKU type must be set");
			}
			return new SkuDetailsParams(mSkus, mType);
		}
	}
}
