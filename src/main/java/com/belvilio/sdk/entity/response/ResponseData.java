/*
 * Parses a JSON reply in the constructor. State and message go into fields, and a present "data"
 * object is passed to parseDataJSON, which subclasses override. Success means the state equals 1.
 */
package com.belvilio.sdk.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData {
	private String rawResponse;
	private int state;
	private String msg;
	private JSONObject dataJSON;
	
	public ResponseData(String response) {
		rawResponse = response;
		parseResponse(response);
	}
	
	public String getRawResponse() {
		return rawResponse;
	}
	
	/** 解析Response中的数据通用数据*/
	private void parseResponse(String response) {
		try {
			JSONObject responseJSON = new JSONObject(response);
			// A missing state reads as 0, and unparsable text also sets it to 0. Either case
			// counts as failure, so getError returns an Error with that state and message.
			state = responseJSON.optInt("state", 0);
			msg = responseJSON.optString("message", "");
			dataJSON = responseJSON.optJSONObject("data");
			if (dataJSON != null) {
				parseDataJSON(dataJSON);
			}
		} catch (JSONException e) {
			state = 0;
			e.printStackTrace();
		}
	}
	
	/** 解析Response中的data字段内容*/
	protected void parseDataJSON(JSONObject dataJSON) {}
	
	/** 请求是否成功*/
	public final boolean isSuccess() {
		return 1 == state;
	}
	
	/** 获取state*/
	public int getState() {
		return state;
	}
	
	/** 获取data字段对应的jsonobject*/
	public JSONObject getDataJSON() {
		return dataJSON;
	}
	
	/** 获取内含错误码、错误信息的Error对象*/
	public final com.belvilio.frame.callback.Error getError() {
		return !isSuccess() ? new com.belvilio.frame.callback.Error(state, msg) : null;
	}
}
