/*
 * Sends a full purchase description to the third-party URL endpoint, copying each UnlockPayData
 * field except isGameCurrency into a parameter of the same name. Unlike PlaceOrderRequestData it
 * adds no pay_type.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.entity.UnlockPayData;
import com.belvilio.sdk.util.RequestParamsMap;

public class GetThirdUrlRequestData extends RequestData {
	
	/**
	 * Kept by reference, so changes made to the UnlockPayData after construction but before
	 * buildRequestParams are included in the request.
	 */
	private UnlockPayData payData;

	public GetThirdUrlRequestData(Context context, UnlockPayData payData) {
		super(context);
		this.payData = payData;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_GET_THIRDURL;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		// The payData fields are read here, so a null payData fails at this point rather than in
		// the constructor.
		RequestParamsMap requestParams = super.buildRequestParams();
		requestParams.put("user_id",payData.user_id);
		requestParams.put("money",payData.money);
		requestParams.put("money_type",payData.money_type);
		requestParams.put("game_name",payData.game_name);
		requestParams.put("server_id",payData.server_id);
		requestParams.put("server_name",payData.server_name);
		requestParams.put("role_id",payData.role_id);
		requestParams.put("role_name",payData.role_name);
		requestParams.put("role_level",payData.role_level);
		requestParams.put("goods_id",payData.goods_id);
		requestParams.put("goods_name",payData.goods_name);
		requestParams.put("goods_desc",payData.goods_desc);
		requestParams.put("third_goods_id",payData.third_goods_id);
		requestParams.put("third_goods_name",payData.third_goods_name);
		requestParams.put("cp_trade_sn",payData.cp_trade_sn);
		requestParams.put("ext_data",payData.ext_data);
		
		return requestParams;
	}

}
