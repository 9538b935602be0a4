/*
 * Adds the token, email and code to the base parameters. The same object serves two endpoints: an
 * empty or null ver_code picks API_SENDBINDCODE, and any other value picks API_BINDMAIL.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

public class SendBindCodeRequestData extends RequestData {
	/** 登录Token*/
	private String login_token;
	/** 设置的密保邮箱*/
	private String security_email;
	/** 邮箱验证码*/
	private String ver_code = "";


	public SendBindCodeRequestData(Context context, String login_token, String security_email, String ver_code) {
		super(context);
		this.login_token = login_token;
		this.security_email = security_email;
		this.ver_code = ver_code;
	}

	@Override
	public String getRequestUrl() {
		// TextUtils.isEmpty treats null and "" alike, so a null code passed to the constructor
		// also selects API_SENDBINDCODE.
		return TextUtils.isEmpty(ver_code) ? NetUrlConfig.API_SENDBINDCODE : NetUrlConfig.API_BINDMAIL;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();

		paramsMap.put("token", login_token);
		paramsMap.put("bind_mail", security_email);
		paramsMap.put("code", ver_code);
		return paramsMap;
	}

}
