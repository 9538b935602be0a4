/*
 * Writes debug log lines to logcat and keeps the last 500 as "LEVEL/tag: message" strings for the
 * log screen; when isDebug is false nothing is printed or kept.
 */
package com.belvilio.sdk.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试日志：仅在调试模式下打印，并保留最近的日志行供日志界面显示
 */
public class BlackLog {
	private static final String TAG = "UnlockSDK";
	private static final int MAX_LINES = 500;
	private static final List<String> LINES = new ArrayList<String>();

	/** UnlockSDK.setDebug设置，正式环境为false */
	public static boolean isDebug = true;

	public static void showLogE(String msg) {
		showLogE(TAG, msg);
	}

	public static void showLogE(String tag, String msg) {
		if (keep("E", tag, msg)) {
			Log.e(tag, msg);
		}
	}

	public static void showLogD(String msg) {
		if (keep("D", TAG, msg)) {
			Log.d(TAG, msg);
		}
	}

	public static void showLogV(String tag, String msg) {
		if (keep("V", tag, msg)) {
			Log.v(tag, msg);
		}
	}

	/** 日志界面显示的日志行 */
	public static synchronized List<String> getLines() {
		// Returns a copy so the log screen can read while network threads keep logging.
		return new ArrayList<String>(LINES);
	}

	private static synchronized boolean keep(String level, String tag, String msg) {
		if (!isDebug) {
			return false;
		}
		if (LINES.size() == MAX_LINES) {
			LINES.remove(0);
		}
		LINES.add(level + "/" + tag + ": " + msg);
		return true;
	}
}
