/*
 * Submits an emailed code with the token from the send step. This is the middle step between
 * sending a code and EditPwdRequestData.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

public class CheckMailCodeRequestData extends RequestData {
	/** 邮箱验证码 */
	private String code;
	/** 发送验证码时返回的Token */
	private String code_token;

	public CheckMailCodeRequestData(Context context, String code, String code_token) {
		super(context);
		this.code = code;
		this.code_token = code_token;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_CHECKMAILCODE;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();
		// Keys match the field names; the remaining parameters come from RequestData's map.
		paramsMap.put("code", code);
		paramsMap.put("code_token", code_token);
		return paramsMap;
	}
}
