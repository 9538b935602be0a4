/*
 * Sends the base parameters plus a single "token", which packs the email together with a signature
 * made with the game key.
 */
package com.belvilio.sdk.entity.request;

import android.content.Context;

import com.belvilio.frame.util.MD5Util;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.helper.MetadataHelper;
import com.belvilio.sdk.iab.google.gutils.Base64;
import com.belvilio.sdk.util.RequestParamsMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPwdCodeRequestData extends RequestData {
	/** 邮箱地址 */
	private String email;
	public SendPwdCodeRequestData(Context context,String email) {
		super(context);
		this.email = email;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_SENDPWDCODE;
	}

	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();
		paramsMap.put("token", getEmailToken(email));
		return paramsMap;
	}
	
	private String getEmailToken(String bindemail){
		// JSON构造失败时返回原邮箱
		String Base64Str = bindemail;
		// String.valueOf turns a null email into the text "null" before hashing.
		StringBuilder sb = new StringBuilder(String.valueOf(bindemail));
		sb.append(MetadataHelper.getUnlockGameKey(mCtx));
		String MD5Str = MD5Util.md5encode(sb.toString());
		JSONObject json = new JSONObject();
		try {
			json.put("bind_mail", bindemail);
			json.put("sign", MD5Str);
			// getBytes uses the platform default charset before the Base64 encoding.
			Base64Str = Base64.encode(json.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return Base64Str;
	}
}
