/*
 * Lazily creates one shared IUnlock, an Unlock, on the first getInstance call. The method is
 * synchronized so two concurrent first calls cannot build two instances.
 */
package com.belvilio;

import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.util.BlackLog;

/**
 * SDK入口：游戏通过getInstance()获得IUnlock
 */
public class UnlockSDK {

	public static final String SDK_VERSION_PACKAGE = "UnlockSDK_1.3.2.0";

	private static IUnlock mUnlock;

	public static synchronized IUnlock getInstance() {
		if (mUnlock == null) {
			mUnlock = new Unlock();
		}
		return mUnlock;
	}

	/** 是否输出调试日志（BlackLog） */
	public static void setDebug(boolean isDebug) {
		BlackLog.isDebug = isDebug;
	}
}
