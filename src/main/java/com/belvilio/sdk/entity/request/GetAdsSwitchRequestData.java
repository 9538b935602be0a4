/*
 * Request for an ads switch setting: it stores a switch type and user id, and adds the role
 * details held in SDKConstants.UNLOCK_ROLEDATA when parameters are built. The role values are read
 * inside buildRequestParams, not at construction, so they reflect the latest setRoleData call.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.util.RequestParamsMap;

public class GetAdsSwitchRequestData extends RequestData {

	/**
	 * The two switch types a caller can pass as switch_type.
	 */
	public static final String ADS_SWITCH_TYPE_READY = "adsready";
	public static final String ADS_SWITCH_TYPE_SELECT = "adsselect";
	
	
	protected String mSwitchtype;
	protected String mUserid;
	
	
	public GetAdsSwitchRequestData(Context context,String switch_type,String user_id) {
		super(context);
		this.mSwitchtype = switch_type;
		this.mUserid = user_id;
		
		
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_GET_ADSSWITCH;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		// Starts from the base parameters built by RequestData and adds to them; role fields are
		// empty strings until setRoleData has filled them.
		RequestParamsMap requestParams = super.buildRequestParams();
		
		requestParams.put("switch_type", this.mSwitchtype);
		requestParams.put("user_id", this.mUserid);
		requestParams.put("game_name", SDKConstants.UNLOCK_ROLEDATA.getGameName());
		requestParams.put("server_id", SDKConstants.UNLOCK_ROLEDATA.getServerId());
		requestParams.put("server_name", SDKConstants.UNLOCK_ROLEDATA.getServerName());
		requestParams.put("role_id", SDKConstants.UNLOCK_ROLEDATA.getRoleId());
		requestParams.put("role_name", SDKConstants.UNLOCK_ROLEDATA.getRoleName());
		requestParams.put("role_level", SDKConstants.UNLOCK_ROLEDATA.getRoleLevel());
		
		
		return requestParams;
	}

}
