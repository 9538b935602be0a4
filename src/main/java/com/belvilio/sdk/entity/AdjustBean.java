/*
 * Gathers four identifiers once, at construction, from helper classes using the given Context, and
 * then exposes them only as a fixed four-key map or as a readable string. There are no setters, so
 * values read at construction stay as they were even if the device state changes later.
 */
package com.belvilio.sdk.entity;

import android.content.Context;

import com.belvilio.sdk.helper.GuestUidHelper;
import com.belvilio.sdk.helper.MetadataHelper;
import com.belvilio.sdk.util.DeviceUtil;

import java.util.HashMap;

public class AdjustBean {

	/**
	 * Each field starts as an empty string, but the constructor replaces all four with whatever
	 * the helpers return.
	 */
	private String mUnlockGameid = "";
	private String mIMEI = "";
	private String mAndroidId = "";
	private String mOpenId = "";
	
	public AdjustBean(Context context) {
		this.mUnlockGameid = MetadataHelper.getUnlockGameId(context);
		this.mIMEI = DeviceUtil.getIMEI(context);
		this.mAndroidId = DeviceUtil.getAndroidId(context);
		this.mOpenId = GuestUidHelper.getOpenId(context);
	}

	/**
	 * Builds a new map on each call, so callers may change the returned map without affecting this
	 * object. Keys are unlock_game_id, unlock_imei, unlock_androidid and unlock_openid, with the
	 * matching field values.
	 */
	public HashMap<String,String> getHashMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("unlock_game_id", this.getUnlockGameid());
		map.put("unlock_imei", this.getIMEI());
		map.put("unlock_androidid", this.getAndroidId());
		map.put("unlock_openid", this.getOpenId());
		return map;
	}
	
	private String getUnlockGameid() {
		return mUnlockGameid;
	}

	private String getIMEI() {
		return mIMEI;
	}

	private String getAndroidId() {
		return mAndroidId;
	}

	private String getOpenId() {
		return mOpenId;
	}

	@Override
	public String toString() {
		return "[ unlock_game_id = " + mUnlockGameid + " , unlock_imei = " + mIMEI + " , unlock_androidid = " + mAndroidId + " , unlock_openid = " + mOpenId +" ]" ;
	}
	
	
	
	
}
