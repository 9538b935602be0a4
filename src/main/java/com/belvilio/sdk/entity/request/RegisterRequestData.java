/*
 * Sends LoginRequestData's user name and password to the register endpoint instead of the login
 * one.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;

/**
 * 账号（邮箱）注册，参数同登录
 */
public class RegisterRequestData extends LoginRequestData {

	public RegisterRequestData(Context context, String user_name, String password) {
		super(context, user_name, password);
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_REGISTER;
	}
}
