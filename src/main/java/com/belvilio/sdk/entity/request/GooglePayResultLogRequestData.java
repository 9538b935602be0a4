/*
 * Reports a Google purchase result together with an error state and message to the pay callback
 * log endpoint. It sends the same order, purchase data, signature and fixed pay_type as
 * GooglePayResultRequestData, plus state and message.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

public class GooglePayResultLogRequestData extends RequestData {
	public static final String IAB_ORDER = "order_id";
	public static final String IAB_ORIGINAL_JSON = "original_json";
	public static final String IAB_SIGNATURE = "purchase_signature";

	private String order_id;
	private String original_json;
	private String purchase_signature;
	private String error_state;
	private String error_msg;

	public GooglePayResultLogRequestData(Context context, String order_id, String original_json, String purchase_signature,
			String error_state, String error_msg) {
		super(context);
		this.order_id = order_id;
		this.original_json = original_json;
		this.purchase_signature = purchase_signature;
		this.error_state = error_state;
		this.error_msg = error_msg;
	}

	/**
	 * Getters expose the three purchase values; the error state and message have none.
	 */
	public String getOrder_id() {
		return order_id;
	}

	public String getOriginal_json() {
		return original_json;
	}

	public String getPurchase_signature() {
		return purchase_signature;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_PAY_CALLBACK_LOG;
	}

	/**
	 * Parameter names differ from field names: order_id goes out as order, original_json as
	 * inapp_purchase_data, error_state as state and error_msg as message, while pay_type is always
	 * "google".
	 */
	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap requestParams = super.buildRequestParams();
		
		requestParams.put("order", this.order_id);
		requestParams.put("inapp_purchase_data" ,this.original_json);
		requestParams.put("pay_type" , "google" );
		requestParams.put("purchase_signature" , this.purchase_signature );
		
		requestParams.put("state" , this.error_state );
		requestParams.put("message" , this.error_msg );
		
		return requestParams;
	}

}
