/*
 * Stand-in for the Adjust SDK (members called by the SDK only): it records whether the
 * game's session is in the foreground, as Adjust's session tracking is told.
 */
package com.adjust.sdk;

public class Adjust {
	private static boolean sResumed;

	public static void onResume() {
		sResumed = true;
	}

	public static void onPause() {
		sResumed = false;
	}

	public static boolean isResumed() {
		return sResumed;
	}
}
