/*
 * Reports a user lifecycle event such as entering, selecting, creating, levelling up or quitting,
 * with full role details passed in by the caller. The report type selects the endpoint and is also
 * sent as the type parameter.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

public class LogUserRequestData extends RequestData {

	/**
	 * Report types; each is appended to the URL and also sent as type.
	 */
	public static final String USER_TYPE_ENTER = "enter";
	public static final String USER_TYPE_SELECT = "select";
	public static final String USER_TYPE_CREATE = "create";
	public static final String USER_TYPE_LEVELUP = "levelup";
	public static final String USER_TYPE_QUIT = "quit";
	
	
	protected String mReportType;
	protected String mUserId;
	protected String mGameName;
	protected String mServerId;
	protected String mServerName;
	protected String mRoleId;
	protected String mRoleName;
	protected String mRoleLevel;

	public LogUserRequestData(Context context, String report_type, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		super(context);
		this.mReportType = report_type;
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
		// The URL is API_LOG_USER_HEAD followed by the report type, so USER_TYPE_LEVELUP yields
		// that head with levelup appended; a null type still yields a URL, ending in the text
		// null.
		return NetUrlConfig.API_LOG_USER_HEAD + this.mReportType;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap requestParams = super.buildRequestParams();
		
		// The type is sent as a parameter as well as in the URL.
		requestParams.put("type", this.mReportType);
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
