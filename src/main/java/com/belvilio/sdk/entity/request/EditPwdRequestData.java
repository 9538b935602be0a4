/*
 * Final step of a password change: it sends the new password with the token that a passed code
 * check returned. CheckMailCodeRequestData must therefore succeed first.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

public class EditPwdRequestData extends RequestData {
	/** 新密码 */
	private String password;
	/** 验证码校验通过时返回的Token */
	private String editpwd_token;

	public EditPwdRequestData(Context context, String password, String editpwd_token) {
		super(context);
		this.password = password;
		this.editpwd_token = editpwd_token;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_EDITPWD;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();
		// Both keys are added on top of the shared parameters from RequestData.
		paramsMap.put("password", password);
		paramsMap.put("editpwd_token", editpwd_token);
		return paramsMap;
	}
}
