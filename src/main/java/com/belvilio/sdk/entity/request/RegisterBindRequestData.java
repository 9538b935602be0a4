/*
 * Sends the same guest token, user name and password as BindAccountRequestData, but to the
 * register-bind endpoint.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;

/**
 * 注册新账号并绑定游客，参数同绑定已有账号
 */
public class RegisterBindRequestData extends BindAccountRequestData {

	public RegisterBindRequestData(Context context, String guest_token, String user_name, String password) {
		super(context, guest_token, user_name, password);
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_REGISTER_BIND;
	}
}
