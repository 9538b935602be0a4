/*
 * Builds a request to the bind-account endpoint. It adds the guest token, user name and password
 * on top of the common parameters from RequestData.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

/**
 * 游客绑定已有账号
 */
public class BindAccountRequestData extends RequestData {
	/** 游客登录Token */
	protected String guest_token;
	protected String user_name;
	protected String password;

	public BindAccountRequestData(Context context, String guest_token, String user_name, String password) {
		super(context);
		this.guest_token = guest_token;
		this.user_name = user_name;
		this.password = password;
	}

	@Override
	public String getRequestUrl() {
		// RegisterBindRequestData reuses these parameters and overrides only this URL.
		return NetUrlConfig.API_BIND_ACCOUNT;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();
		// The guest token is sent under the key "token", not "guest_token".
		paramsMap.put("token", guest_token);
		paramsMap.put("user_name", user_name);
		paramsMap.put("password", password);
		return paramsMap;
	}
}
