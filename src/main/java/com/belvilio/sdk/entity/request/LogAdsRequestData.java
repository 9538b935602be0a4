/*
 * Logs one ad event, giving the ad network, placement, event and outcome, to the ads log endpoint,
 * and appends the role details held in SDKConstants.UNLOCK_ROLEDATA. The constants list the values
 * callers pass for type, event and state; the state integer is sent as its decimal text.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.util.RequestParamsMap;

public class LogAdsRequestData extends RequestData {

	/**
	 * Ad network names passed as ads_type.
	 */
	public static final String ADS_TYPE_UNITY = "unity";
	public static final String ADS_TYPE_APPLOVIN = "applovin";
	public static final String ADS_TYPE_VUNGLE = "vungle";
	public static final String ADS_TYPE_FACEBOOK = "facebook";
	

	/**
	 * Event names for ads_event; adsready is the same text as ADS_SWITCH_TYPE_READY in
	 * GetAdsSwitchRequestData.
	 */
	public static final String ADS_EVENT_READY = "adsready";
	public static final String ADS_EVENT_START = "adsstart";
	public static final String ADS_EVENT_END = "adsend";
	
	/**
	 * Outcome codes for ads_state: 0 is failure, 1 is success, and 2 and 3 are further success
	 * variants.
	 */
	public static final int ADS_STATE_FAIL = 0;
	public static final int ADS_STATE_SUCCESS = 1;
	public static final int ADS_STATE_SUCCESS_JUMPAPP = 2;
	public static final int ADS_STATE_SUCCESS_SHUTEARLY = 3;
	
	
	protected String mUserid;
	protected String mAdsType;
	protected String mAdsPosition;
	protected String mAdsEvent;
	protected int mAdsState;
	
	public LogAdsRequestData(Context context,String user_id,String ads_type,String ads_position,String ads_event,int ads_state) {
		super(context);
		mUserid=user_id;
		mAdsType=ads_type;
		mAdsPosition=ads_position;
		mAdsEvent=ads_event;
		mAdsState=ads_state;
		
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_LOG_ADS;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap requestParams = super.buildRequestParams();
		
		requestParams.put("user_id",mUserid);
		requestParams.put("ads_type",mAdsType);
		requestParams.put("ads_position",mAdsPosition);
		requestParams.put("ads_event",mAdsEvent);
		// Concatenating with "" turns the int into text, so ADS_STATE_SUCCESS_JUMPAPP is sent as
		// "2".
		requestParams.put("ads_state",mAdsState+"");
		
	
		// Role values are read from the shared instance at build time, so they reflect the latest
		// setRoleData call rather than the values when this object was constructed.
		requestParams.put("game_name", SDKConstants.UNLOCK_ROLEDATA.getGameName());
		requestParams.put("server_id", SDKConstants.UNLOCK_ROLEDATA.getServerId());
		requestParams.put("server_name", SDKConstants.UNLOCK_ROLEDATA.getServerName());
		requestParams.put("role_id", SDKConstants.UNLOCK_ROLEDATA.getRoleId());
		requestParams.put("role_name", SDKConstants.UNLOCK_ROLEDATA.getRoleName());
		requestParams.put("role_level", SDKConstants.UNLOCK_ROLEDATA.getRoleLevel());
		
		return requestParams;
	}

}
