/*
 * Parses the ad-switch reply: ResponseData's constructor calls parseDataJSON, which fills in the
 * type and position. Each is empty when its key is absent.
 */
package com.belvilio.sdk.entity.response;

import org.json.JSONObject;

public class GetAdsSwitchResponseData extends ResponseData {
	/** 广告类型(unity、vungle……)；字段不设初值：parseDataJSON在父类构造中运行 */
	private String ads_type;
	/** 广告位 */
	private String ads_position;

	public GetAdsSwitchResponseData(String response) {
		super(response);
	}

	@Override
	protected void parseDataJSON(JSONObject dataJSON) {
		ads_type = dataJSON.optString("ads_type", "");
		ads_position = dataJSON.optString("ads_position", "");
	}

	/** 广告类型 */
	public String getAdsType() {
		return ads_type;
	}

	/** 广告位 */
	public String getAdsPosition() {
		return ads_position;
	}
}
