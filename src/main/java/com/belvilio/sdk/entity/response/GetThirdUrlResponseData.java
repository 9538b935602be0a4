/*
 * Parses the third-party payment reply, keeping pay_url, which is empty rather than null when the
 * key is absent.
 */
package com.belvilio.sdk.entity.response;

import org.json.JSONObject;

public class GetThirdUrlResponseData extends ResponseData {
	/** 第三方支付地址*/
	private String pay_url;

	public GetThirdUrlResponseData(String response) {
		super(response);
	}

	@Override
	protected void parseDataJSON(JSONObject dataJSON) {
		pay_url = dataJSON.optString("pay_url", "");
	}

	/** 获取第三方支付地址*/
	public String getPay_url() {
		return pay_url;
	}
}
