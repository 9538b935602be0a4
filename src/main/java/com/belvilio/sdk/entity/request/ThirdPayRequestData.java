/*
 * Builds a query-string URL for an external payment server. The constructor builds the map from
 * the pay data and device info, URL-encodes it once and caches it. getRequestUrl then appends that
 * string to the given URL. The class does not extend RequestData. The sign is computed from the
 * map as it stands after the pay fields are added, and before the device fields and the time are
 * put.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.entity.UnlockPayData;
import com.belvilio.sdk.helper.MetadataHelper;
import com.belvilio.sdk.iab.google.gutils.Base64;
import com.belvilio.sdk.util.DeviceUtil;
import com.belvilio.sdk.util.RequestParamsMap;

import java.util.Locale;

public class ThirdPayRequestData {
	private UnlockPayData mPayData;
	private String mURLEncodeStr;
	private Context mContext;
	/** 第三方服务器url*/
	private String mThirdUrl;

	public ThirdPayRequestData(Context context, UnlockPayData paydata, String thirdurl){
		mContext = context;
		mPayData = paydata;
		mThirdUrl = thirdurl;
		// The string is encoded once, here, so the time stamp is fixed when the object is created.
		// Construction reads mPayData, so it must not be null.
		mURLEncodeStr = buildRequestParams().getURLEncodeStr();
	}

	public String getRequestUrl(){
		// Returns "" when either the third-party URL or the encoded string is empty. Otherwise it
		// returns url + "&" + params. The join always uses "&", never "?".
		if (TextUtils.isEmpty(mThirdUrl)) {
			return "";
		} else {
			if (TextUtils.isEmpty(mURLEncodeStr)) {
				return "";
			}else{
				StringBuilder sb = new StringBuilder(mThirdUrl);
				sb.append("&");
				sb.append(mURLEncodeStr);
				return sb.toString();
			}
		}
	}
	
	private RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = superBuildRequestParams();

		paramsMap.put("role_name", mPayData.role_name); 
		paramsMap.put("goods_name", mPayData.goods_name);
		paramsMap.put("third_goods_name", mPayData.third_goods_name);

		paramsMap.put("platform", "android");
		paramsMap.put("uuid", DeviceUtil.getUuId(mContext));
		paramsMap.put("imei", DeviceUtil.getIMEI(mContext));
		paramsMap.put("dname", DeviceUtil.getModel());
		paramsMap.put("mac", DeviceUtil.getMac());
		paramsMap.put("net_type", DeviceUtil.getNetworkName(mContext));
		paramsMap.put("google_ad_id", DeviceUtil.getGoogleAdId(mContext));
		paramsMap.put("os_ver", DeviceUtil.getOsVersion());
		paramsMap.put("sdk_ver", Unlock.SDK_VERSION + "");
		paramsMap.put("language", Locale.getDefault().toString().toLowerCase());
		paramsMap.put("time", System.currentTimeMillis() / 1000 + "");
		return paramsMap;
	}

	/** 构造继承父类请求参数集合 */
	private RequestParamsMap superBuildRequestParams() {
		RequestParamsMap paramsMap = new RequestParamsMap();
		paramsMap.put("game_id", MetadataHelper.getUnlockGameId(mContext));
		paramsMap.put("user_id", mPayData.user_id);
		paramsMap.put("money", mPayData.money);
		paramsMap.put("money_type", mPayData.money_type);
		paramsMap.put("game_name", mPayData.game_name);
		paramsMap.put("server_id", mPayData.server_id);
		paramsMap.put("server_name", mPayData.server_name);
		paramsMap.put("role_id", mPayData.role_id);
		paramsMap.put("role_name", mPayData.role_name);
		paramsMap.put("role_level", mPayData.role_level);
		paramsMap.put("goods_id", mPayData.goods_id);
		paramsMap.put("goods_name", mPayData.goods_name);
		paramsMap.put("goods_desc", mPayData.goods_desc);
		paramsMap.put("third_goods_id", mPayData.third_goods_id);
		paramsMap.put("third_goods_name", mPayData.third_goods_name);
		paramsMap.put("cp_trade_sn", mPayData.cp_trade_sn);
		// ext_data is Base64-encoded from its default-charset bytes before signing, so it must be
		// non-null.
		paramsMap.put("ext_data", Base64.encode(mPayData.ext_data.getBytes()));
		// Order matters here: the sign is taken before "sign" itself is put, and before the device
		// and time fields are added.
		String sign = paramsMap.getOtherSign(mContext); //有选择的进行签名
		paramsMap.put("sign", sign);
		return paramsMap;
	}

}
