/*
 * Collects request parameters and turns them into the signed, URL-encoded string a request sends.
 */
package com.belvilio.sdk.util;

import android.content.Context;

import com.belvilio.frame.util.MD5Util;
import com.belvilio.sdk.helper.MetadataHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters, kept sorted by key. The sign is the MD5 of "k1=v1&k2=v2..." (raw values,
 * keys in order) followed by the game key; a null value counts as "".
 */
public class RequestParamsMap {

	/**
	 * TreeMap orders keys by String.compareTo, so uppercase sorts before lowercase and a repeated
	 * put replaces the earlier value.
	 */
	private final TreeMap<String, String> mParams = new TreeMap<String, String>();

	public void put(String key, String value) {
		mParams.put(key, value == null ? "" : value);
	}

	/** 对当前已有的参数签名 */
	public String getOtherSign(Context context) {
		// With keys b=2 and a=x, the signed text is a=x&b=2 followed by the game key.
		return MD5Util.md5encode(toString() + MetadataHelper.getUnlockGameKey(context));
	}

	/** 签名后URL编码，sign附在最后 */
	public String getSignAndURLEncodeStr(Context context) {
		// The sign covers the raw values while the body carries the encoded ones.
		return getURLEncodeStr() + "&sign=" + getOtherSign(context);
	}

	public String getURLEncodeStr() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder writes a space as + and escapes & and =, so a value cannot break the
				// key=value pairs.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
