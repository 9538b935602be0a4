/*
 * Reports a user's online status with role details to the user-online log endpoint. Unlike the ads
 * and record-screen logs, it takes every role field as a constructor argument instead of reading
 * SDKConstants.UNLOCK_ROLEDATA, so the caller decides which values are sent.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

public class LogUserOnlineRequestData extends RequestData {

	protected String mUserId;
	protected String mGameName;
	protected String mServerId;
	protected String mServerName;
	protected String mRoleId;
	protected String mRoleName;
	protected String mRoleLevel;

	public LogUserOnlineRequestData(Context context, String user_id, String game_name, String server_id, String server_name, String role_id,
			String role_name, String role_level) {
		super(context);
		this.mUserId = user_id;
		this.mGameName = game_name;
		this.mServerId = server_id;
		this.mServerName = server_name;
		this.mRoleId = role_id;
		this.mRoleName = role_name;
		this.mRoleLevel = role_level;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_LOG_USER_ONLINE;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		// Each field is sent under its snake_case name exactly as passed; no emptiness check is
		// made here, unlike setRoleData.
		RequestParamsMap requestParams = super.buildRequestParams();
		
		requestParams.put("user_id", this.mUserId);
		requestParams.put("game_name", this.mGameName);
		requestParams.put("server_id", this.mServerId);
		requestParams.put("server_name", this.mServerName);
		requestParams.put("role_id", this.mRoleId);
		requestParams.put("role_name", this.mRoleName);
		requestParams.put("role_level", this.mRoleLevel);
		
		return requestParams;
	}

}
