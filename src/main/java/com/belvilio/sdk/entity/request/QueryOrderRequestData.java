/*
 * Asks the order-query endpoint about one order, sending the order number as order and the user id
 * as user_id on top of the base parameters.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

public class QueryOrderRequestData extends RequestData {
	
	private String mUnlockOrder;
	private String mUserid;
	
	/**
	 * Takes the order number first and the user id second, the reverse of the order in which
	 * buildRequestParams adds them.
	 */
	public QueryOrderRequestData(Context context,String unlock_order, String user_id) {
		super(context);
		mUnlockOrder=unlock_order;
		mUserid=user_id;
		
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_QUERY_ORDER;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap requestParams = super.buildRequestParams();
		
		requestParams.put("user_id", this.mUserid);
		requestParams.put("order", this.mUnlockOrder);
			
		return requestParams;
	}

}
