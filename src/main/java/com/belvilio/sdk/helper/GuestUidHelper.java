/*
 * Takes the first non-empty id from the app directory, then from the SD card, or else makes a new
 * UUID. It rewrites both copies on every call, so either surviving copy restores the other. The
 * method is synchronized so concurrent first calls cannot create two ids.
 */
package com.belvilio.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.sdk.util.UUIDFactory;

/**
 * 游客OpenId：首次生成后保存在应用目录和SD卡，之后一直沿用
 */
public class GuestUidHelper {
	private static final String FILE_NAME = "unlock_sdk_openid";

	public static synchronized String getOpenId(Context context) {
		String openId = AppFileHelper.getContent(context, FILE_NAME);
		if (TextUtils.isEmpty(openId)) {
			openId = SdCardFileHelper.getContent(context, FILE_NAME);
		}
		if (TextUtils.isEmpty(openId)) {
			openId = UUIDFactory.generateUUID();
		}
		AppFileHelper.saveContent(context, FILE_NAME, openId);
		SdCardFileHelper.saveContent(context, FILE_NAME, openId);
		return openId;
	}
}
