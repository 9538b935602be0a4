/*
 * Stores the application context and starts one background read of the advertising id; active runs
 * init only if init has never run.
 */
package com.belvilio.sdk.helper;

import android.app.Activity;
import android.content.Context;

import com.belvilio.sdk.util.DeviceUtil;

/**
 * 初始化：保存应用Context，并在后台线程读取Google广告ID（不可在主线程读取）
 */
public class InitHelper {
	private static Context mAppContext;

	public static void init(Context context) {
		// Keeps the application context so the static field never holds an Activity.
		mAppContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceUtil.getGoogleAdId(mAppContext);
			}
		}).start();
	}

	/** 登录界面打开时调用：游戏未调用init时也完成初始化 */
	public static void active(Activity act) {
		if (mAppContext == null) {
			init(act);
		}
	}
}
