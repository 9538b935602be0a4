/*
 * Stand-in for the Play Billing Library's AccountIdentifiers (members called by the SDK only).
 */
package com.android.billingclient.api;

public final class AccountIdentifiers {
	private final String mObfuscatedAccountId;

	AccountIdentifiers(String obfuscatedAccountId) {
		mObfuscatedAccountId = obfuscatedAccountId;
	}

	public String getObfuscatedAccountId() {
		return mObfuscatedAccountId;
	}
}
