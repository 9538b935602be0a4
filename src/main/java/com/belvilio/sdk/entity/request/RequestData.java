/*
 * Base for server requests. Each subclass gives a URL and adds to the parameter map. Callers read
 * either the signed, URL-encoded form or the raw form. Both getters rebuild the map on every call,
 * so device fields and the time stamp are read again each time, and two calls can give different
 * strings.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.helper.MetadataHelper;
import com.belvilio.sdk.util.DeviceUtil;
import com.belvilio.sdk.util.RequestParamsMap;

import java.util.Locale;

public abstract class RequestData {
	/** 当前使用的Context */
	protected Context mCtx;

	public RequestData(Context context) {
		mCtx = context;
	}

	/** 获取带签名和URL编码的字符串 */
	public String getEncodedRequestParams() {
		RequestParamsMap map = buildRequestParams();
		return map.getSignAndURLEncodeStr(mCtx);
	}

	/** 获取原始字符串 */
	public String getRawRequestParams() {
		RequestParamsMap map = buildRequestParams();
		return map.toString();
	}

	/** 子类重写该方法获取URL */
	public abstract String getRequestUrl();

	/** 子类可重写该方法以设定自定义的请求方式 */
	public String getRequestMethod() {
		return "POST";
	}

	/** 构造请求参数集合 */
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = new RequestParamsMap();
		paramsMap.put("game_id", MetadataHelper.getUnlockGameId(mCtx));
		paramsMap.put("platform", "android");
		paramsMap.put("uuid", DeviceUtil.getUuId(mCtx));
		paramsMap.put("imei", DeviceUtil.getIMEI(mCtx));
		paramsMap.put("dname", DeviceUtil.getModel());
		paramsMap.put("mac", DeviceUtil.getMac());
		paramsMap.put("net_type", DeviceUtil.getNetworkName(mCtx));
		paramsMap.put("google_ad_id", DeviceUtil.getGoogleAdId(mCtx));
		paramsMap.put("os_ver", DeviceUtil.getOsVersion());
		paramsMap.put("sdk_ver", Unlock.SDK_VERSION + "");
		// The default locale is lowercased, so en_US is sent as "en_us".
		paramsMap.put("language", Locale.getDefault().toString().toLowerCase());
		// Time is in whole seconds: 1700000000123 ms becomes 1700000000, and it is sent as a
		// string.
		paramsMap.put("time", System.currentTimeMillis() / 1000 + "");
		return paramsMap;
	}
}
