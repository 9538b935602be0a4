/*
 * Sends one blocking HTTP request described by a RequestData and returns the UTF-8 body, or null
 * for any exception or any status other than 200. GET puts the encoded parameters in the query,
 * while POST sends them as a form body. The connection is disconnected in finally on every path.
 */
package com.belvilio.sdk.util;

import com.belvilio.sdk.entity.request.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
	/**
	 * Applied separately to connecting and to reading, in milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	/** 同步请求，不可在主线程调用；返回响应内容，失败返回null */
	public static String doRequest(RequestData requestData) {
		HttpURLConnection conn = null;
		try {
			String params = requestData.getEncodedRequestParams();
			boolean isPost = "POST".equalsIgnoreCase(requestData.getRequestMethod());
			String url = requestData.getRequestUrl();
			if (!isPost) {
				// Joins with & when the URL already has a query: /api becomes /api?p, and /api?x=1
				// becomes /api?x=1&p.
				url = url + (url.contains("?") ? "&" : "?") + params;
			}
			BlackLog.showLogD("doRequest " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(isPost ? "POST" : "GET");
			if (isPost) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			// Any other status, such as 201 or 404, yields null, which BaseModel reports as
			// NULL_ERR.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				body.write(buf, 0, n);
			}
			in.close();
			String response = body.toString("UTF-8");
			BlackLog.showLogD("response " + response);
			return response;
		} catch (Exception e) {
			BlackLog.showLogE("doRequest failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
