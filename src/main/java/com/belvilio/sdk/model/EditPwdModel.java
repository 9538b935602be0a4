/*
 * Runs a request through BaseModel and parses each response as EditPwdResponseData, so its Present
 * always receives that type on success.
 */
package com.belvilio.sdk.model;

import com.belvilio.sdk.entity.request.RequestData;
import com.belvilio.sdk.entity.response.EditPwdResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.present.BasePresent;

/**
 * 修改密码、邮箱验证码、绑定安全邮箱的请求
 */
public class EditPwdModel extends BaseModel {

	public EditPwdModel(BasePresent present, RequestData requestData) {
		super(present, requestData);
	}

	@Override
	protected ResponseData parseResponse(String response) {
		return new EditPwdResponseData(response);
	}
}
