/*
 * Collects device facts for the SDK: telephony id, model, OS release, network type, Android ID,
 * the Google advertising ID, and a locally stored generated id. getUuId combines them into one
 * identifier by trying sources in a fixed order and falling back to a constant marker when all are
 * empty. Most getters catch their failures and return an empty string rather than throwing.
 */
package com.belvilio.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.belvilio.sdk.helper.AppFileHelper;
import com.belvilio.sdk.helper.GuestUidHelper;
import com.belvilio.sdk.helper.SdCardFileHelper;

import java.io.IOException;

public class DeviceUtil {

	/**
	 * Last advertising ID fetched successfully; getGoogleAdId falls back to it when a later lookup
	 * fails.
	 */
	private static String mGoogleAdId = "";

	public static String getIMEI(Context context) {
		String result = "";
		if (PermissionUtil.isReadPhoneStatePermissionGranted(context)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				result = tm.getDeviceId();
			} catch (SecurityException e) {
				// Newer systems keep the device id from ordinary apps even with the permission.
			}
		} 
		return result;
	}
	
	/**
	 * Prefers the id in app storage, then the SD card copy, and generates a UUID only when both
	 * are empty; the result is then written to both places so the two copies match.
	 */
	private static String getDeviceId(Context context) {
		String androidId = getDeviceIdFromLocal(context);
		if (TextUtils.isEmpty(androidId)) {
			androidId = UUIDFactory.generateUUID();
		}
		saveDeviceIdToLocal(context, androidId);
		return androidId;
	}
	
	private static String getDeviceIdFromLocal(Context context) {
		String deviceId = AppFileHelper.getContent(context, "unlock_sdk_deviceid");
		if(TextUtils.isEmpty(deviceId)){
			deviceId = SdCardFileHelper.getContent(context, "unlock_sdk_deviceid");
		}
		return deviceId;
	}

	private static void saveDeviceIdToLocal(Context context, String deviceId) {
		AppFileHelper.saveContent(context, "unlock_sdk_deviceid", deviceId);
		SdCardFileHelper.saveContent(context, "unlock_sdk_deviceid", deviceId);
	}

	public static String getModel() {
		String result = "";
		try {
			// Strips every space, so a model of "Pixel 4a" becomes "Pixel4a".
			result = Build.MODEL.replaceAll(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getOsVersion() {
		String result = "";
		try {
			result =  Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getNetworkName(Context context) {
		String result = "";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// With no active network the info is null, and the exception this raises is caught
			// below, leaving an empty result.
			if (networkInfo.isAvailable()) {
				switch (networkInfo.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					// Any mobile connection is labelled "4g" without checking its generation;
					// other types carry their number, so type 17 gives "other network 17".
					result = "4g";
					break;
				case ConnectivityManager.TYPE_WIFI:
					result = "wifi";
					break;
				default:
					result = "other network " + networkInfo.getType();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getMac() {
		return MacAddressUtil.getMac();
	}
	
	/**
	 * Android设备ID
	 */
	public static String getAndroidId(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Google广告ID
	 */
	public static String getGoogleAdId(Context context){
		try {
			// getAdvertisingIdInfo blocks on Play services and throws IllegalStateException when
			// called on the main thread; that and the other failures fall through to the cached
			// value.
			mGoogleAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
			return mGoogleAdId;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		// Reached only after a failed lookup: returns the id from an earlier successful call, or
		// empty if there never was one.
		if (!TextUtils.isEmpty(mGoogleAdId)) {
			BlackLog.showLogD("mGoogleAdId = " + mGoogleAdId);
			return mGoogleAdId;
		}
		return "";
	}
	
	/**
	 * Sources are tried as telephony id, advertising ID, Android ID, guest open id; the first
	 * non-empty one wins, so without phone-state permission getIMEI returns empty and the
	 * advertising ID is tried next.
	 */
	public static String getUuId(Context context) {
		String uuid = "";
		String imei = getIMEI(context);
		//获取设备的imei
		if (!TextUtils.isEmpty(imei) && !imei.contains("Error") ) {
			uuid = imei;
			BlackLog.showLogD("getUuId imei = " + imei);
		}  else {
		//获取Google广告ID
			String googleAdId = getGoogleAdId(context);
			if (!TextUtils.isEmpty(googleAdId)) {
				uuid = googleAdId;
				BlackLog.showLogD("getUuId googleAdId = " + googleAdId);
			} else {
		//Android设备ID
				String androidId = getAndroidId(context);
				if(!TextUtils.isEmpty(androidId)) {
					uuid = androidId;
					BlackLog.showLogD("getUuId androidId = " + androidId);
				} else {
		//游客OpenId
					String openId = GuestUidHelper.getOpenId(context);
					if (!TextUtils.isEmpty(openId)) {
						uuid = openId;
						BlackLog.showLogD("getUuId openId = " + openId);
					} else {
		//全是空,返回Error字样
						BlackLog.showLogE("getUuId error");
						// Callers get this fixed marker instead of an empty string when no source
						// produced a value.
						uuid = "UNLOCK_UUID_ERROR";
					}
				}
			}
		}
		return uuid;
	}
}
