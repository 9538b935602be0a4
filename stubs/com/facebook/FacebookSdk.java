/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * Nothing to set up on this machine: it records that it was called.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static boolean initialized;

	public static synchronized void sdkInitialize(Context applicationContext) {
		// Only sets the flag, unlike the SDK's real setup.
		initialized = true;
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}
}
