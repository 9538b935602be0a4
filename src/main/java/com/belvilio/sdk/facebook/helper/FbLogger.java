/*
 * Writes debug lines under one fixed tag, checking BlackLog.isDebug on every call; when it is
 * false, nothing is printed.
 */
package com.belvilio.sdk.facebook.helper;

import android.util.Log;

import com.belvilio.sdk.util.BlackLog;

/**
 * Facebook模块的调试日志，仅在调试模式下打印
 */
public class FbLogger {
	private static final String TAG = "UnlockFb";

	public static void d(String msg) {
		if (BlackLog.isDebug) {
			Log.d(TAG, msg);
		}
	}
}
