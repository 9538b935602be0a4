/*
 * Builds a request for the third-party login endpoint, adding the login type, third-party ID and
 * token to the base parameters. One class serves every login type.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

/**
 * 第三方登录：third_type为"guest"、"facebook"或"google"
 */
public class ThirdLoginRequestData extends RequestData {
	private String third_type;
	/** 第三方用户ID（游客为OpenId） */
	private String third_id;
	/** 第三方Token（游客为OpenId） */
	private String third_token;

	public ThirdLoginRequestData(Context context, String third_type, String third_id, String third_token) {
		super(context);
		this.third_type = third_type;
		this.third_id = third_id;
		this.third_token = third_token;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_THIRD_LOGIN;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();
		// The type string is not checked here; it is sent exactly as given.
		paramsMap.put("third_type", third_type);
		paramsMap.put("third_id", third_id);
		paramsMap.put("third_token", third_token);
		return paramsMap;
	}
}
