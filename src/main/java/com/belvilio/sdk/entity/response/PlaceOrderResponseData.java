/*
 * Holds the order number and pay type from the data object of an order reply. Each is "" when its
 * key is missing, and null when the reply has no data object.
 */
package com.belvilio.sdk.entity.response;

import org.json.JSONObject;

public class PlaceOrderResponseData extends ResponseData {
	/** 订单号*/
	private String order;
	/** 支付方式*/
	private String pay_type;

	public PlaceOrderResponseData(String response) {
		super(response);
	}

	@Override
	protected void parseDataJSON(JSONObject dataJSON) {
		order = dataJSON.optString("order", "");
		pay_type = dataJSON.optString("pay_type", "");
	}
	
	/** 获取订单号*/
	public String getOrder() {
		return order;
	}
	
	/** 获取支付方式*/
	public String getPay_type() {
		return pay_type;
	}
}
