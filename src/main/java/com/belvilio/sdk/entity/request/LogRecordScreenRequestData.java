/*
 * Logs one screen-recording event with its success flag, duration and file size to the
 * record-screen log endpoint, adding role details from SDKConstants.UNLOCK_ROLEDATA. The int and
 * long fields are sent as decimal strings.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.util.RequestParamsMap;

public class LogRecordScreenRequestData extends RequestData {

	/**
	 * Event names passed as recordscreen_event.
	 */
	public static final String RECORDSCREEN_EVENT_START = "recordscreen_start";
	public static final String RECORDSCREEN_EVENT_PAUSE = "recordscreen_pause";
	public static final String RECORDSCREEN_EVENT_STOP = "recordscreen_stop";
	
	/**
	 * Values for recordscreen_state: 0 is failure, 1 is success.
	 */
	public static final int RECORDSCREEN_STATE_FAIL = 0;
	public static final int RECORDSCREEN_STATE_SUCCESS = 1;
	
	protected String mUserid;
	protected String mRecordScreenEvent;
	protected int mRecordScreenState;
	/**
	 * Units of duration and file size are whatever the caller uses; this class sends the numbers
	 * unchanged.
	 */
	protected long mRecordScreenDuration;
	protected long mRecordScreenFilesize;
	
	public LogRecordScreenRequestData(Context context,String user_id,String recordscreen_event,
			int recordscreen_state,long recordscreen_duration,long recordscreen_filesize) {
		super(context);
		mUserid=user_id;
		mRecordScreenEvent=recordscreen_event;
		mRecordScreenState=recordscreen_state;
		mRecordScreenDuration=recordscreen_duration;
		mRecordScreenFilesize=recordscreen_filesize;
		
	}
	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_LOG_RECORDSCREEN;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap requestParams = super.buildRequestParams();
		
		requestParams.put("user_id",mUserid);
		requestParams.put("recordscreen_event",mRecordScreenEvent);
		requestParams.put("recordscreen_state",mRecordScreenState+"");
		// Each long is concatenated with "" to become text, so a duration of 12000 is sent as
		// "12000" with no unit attached.
		requestParams.put("recordscreen_duration",mRecordScreenDuration+"");
		requestParams.put("recordscreen_filesize",mRecordScreenFilesize+"");
		
		// Role fields come from the shared role data at build time and are empty strings for any
		// field setRoleData has not yet filled.
		requestParams.put("game_name", SDKConstants.UNLOCK_ROLEDATA.getGameName());
		requestParams.put("server_id", SDKConstants.UNLOCK_ROLEDATA.getServerId());
		requestParams.put("server_name", SDKConstants.UNLOCK_ROLEDATA.getServerName());
		requestParams.put("role_id", SDKConstants.UNLOCK_ROLEDATA.getRoleId());
		requestParams.put("role_name", SDKConstants.UNLOCK_ROLEDATA.getRoleName());
		requestParams.put("role_level", SDKConstants.UNLOCK_ROLEDATA.getRoleLevel());
		
		return requestParams;
	}

}
