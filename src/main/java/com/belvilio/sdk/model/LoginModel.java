/*
 * Runs a request through BaseModel and parses each response as LoginResponseData; LoginPresent
 * relies on this when it casts the success result.
 */
package com.belvilio.sdk.model;

import com.belvilio.sdk.entity.request.RequestData;
import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.present.BasePresent;

/**
 * 登录、注册、第三方登录、账号绑定的请求
 */
public class LoginModel extends BaseModel {

	public LoginModel(BasePresent present, RequestData requestData) {
		super(present, requestData);
	}

	@Override
	protected ResponseData parseResponse(String response) {
		return new LoginResponseData(response);
	}
}
