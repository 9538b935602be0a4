/*
 * Reports a Facebook action to the Facebook log endpoint. It sends the user, the action type and a
 * numeric state, plus the current game, server and role fields.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.util.RequestParamsMap;

/**
 * Facebook分享、邀请、点赞的日志：0为开始，1为成功
 */
public class LogFacebookRequestData extends RequestData {

	protected String mFbType;
	protected String mUserid;
	protected int mFbState;

	public LogFacebookRequestData(Context context, String fb_type, String user_id, int fb_state) {
		super(context);
		mFbType = fb_type;
		mUserid = user_id;
		mFbState = fb_state;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_LOG_FACEBOOK;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap requestParams = super.buildRequestParams();

		requestParams.put("user_id", mUserid);
		requestParams.put("fb_type", mFbType);
		// The int state is sent as a string, so 1 becomes "1".
		requestParams.put("fb_state", mFbState + "");

		// Role fields are read from SDKConstants.UNLOCK_ROLEDATA when the parameters are built,
		// not in the constructor. They therefore reflect whatever role data is current at send
		// time.
		requestParams.put("game_name", SDKConstants.UNLOCK_ROLEDATA.getGameName());
		requestParams.put("server_id", SDKConstants.UNLOCK_ROLEDATA.getServerId());
		requestParams.put("server_name", SDKConstants.UNLOCK_ROLEDATA.getServerName());
		requestParams.put("role_id", SDKConstants.UNLOCK_ROLEDATA.getRoleId());
		requestParams.put("role_name", SDKConstants.UNLOCK_ROLEDATA.getRoleName());
		requestParams.put("role_level", SDKConstants.UNLOCK_ROLEDATA.getRoleLevel());

		return requestParams;
	}
}
