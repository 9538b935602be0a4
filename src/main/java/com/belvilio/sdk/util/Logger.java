/*
 * Logs to logcat under one tag while BlackLog.isDebug is set; these messages never reach the log
 * screen.
 */
package com.belvilio.sdk.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "UnlockSDK";

	public static void d(String msg) {
		if (BlackLog.isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (BlackLog.isDebug) {
			Log.e(TAG, msg);
		}
	}
}
