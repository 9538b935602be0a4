/*
 * Sends a user name and password to the login endpoint. RegisterRequestData extends it and changes
 * only the URL.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

/**
 * 账号（邮箱）登录
 */
public class LoginRequestData extends RequestData {
	/** 账号 */
	protected String user_name;
	/** 密码 */
	protected String password;

	public LoginRequestData(Context context, String user_name, String password) {
		super(context);
		this.user_name = user_name;
		this.password = password;
	}

	@Override
	public String getRequestUrl() {
		// Subclasses override only this method to send the same parameters to another endpoint.
		return NetUrlConfig.API_LOGIN;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();
		paramsMap.put("user_name", user_name);
		paramsMap.put("password", password);
		return paramsMap;
	}
}
