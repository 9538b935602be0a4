/*
 * Reads string values from the application's manifest meta-data by fixed key names, returning ""
 * when the package info, the meta-data bundle or the key is missing.
 */
package com.belvilio.sdk.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取游戏AndroidManifest中application下的meta-data
 */
public class MetadataHelper {

	public static String getUnlockGameId(Context context) {
		return getMetaData(context, "unlock_game_id");
	}

	public static String getUnlockGameKey(Context context) {
		return getMetaData(context, "unlock_game_key");
	}

	public static String getUnityAdsGameId(Context context) {
		return getMetaData(context, "unity_ads_game_id");
	}

	public static String getVungleAdsAppId(Context context) {
		return getMetaData(context, "vungle_ads_app_id");
	}

	/** 数字形式的值会被解析为数字，这里统一转为字符串；没有时返回"" */
	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// metaData is null when the application declares no meta-data. A value such as
			// android:value="12345" arrives as an Integer, and toString turns it into "12345".
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
