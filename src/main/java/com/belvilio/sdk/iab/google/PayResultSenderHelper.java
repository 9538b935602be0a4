/*
 * Sends a payment-result request to the SDK server with NetworkUtil.doRequest and reports whether
 * the server accepted it. When the answer is not a success, it sends a second request, a log
 * request built from the same order. That log request carries the order id, the original JSON, the
 * signature and the error's state and message.
 */
package com.belvilio.sdk.iab.google;

import android.content.Context;

import com.belvilio.sdk.entity.request.GooglePayResultLogRequestData;
import com.belvilio.sdk.entity.request.GooglePayResultRequestData;
import com.belvilio.sdk.entity.request.RequestData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.NetworkUtil;

public class PayResultSenderHelper {
	
	/**
	 * The returned value is the same isSuccess result that decides whether the failure log is
	 * sent.
	 */
	public static boolean notifySDKServer(Context context, RequestData requestData) {
		String notifyResString = NetworkUtil.doRequest(requestData);
    	
    	// No answer (null) counts as a rejection.
    	ResponseData responseData = new ResponseData(notifyResString == null ? "" : notifyResString);
    	if(!responseData.isSuccess()) {
    		BlackLog.showLogE("notifySDKServer -> notify fail");
    		//上报-上报支付结果数据的错误信息
    		com.belvilio.frame.callback.Error error = responseData.getError();
    		notifyPayRequestLogData(context,requestData,error);
    	} else {
    		BlackLog.showLogE("notifySDKServer -> notify success");
    	}
    	
		return responseData.isSuccess();
	}
	private static void notifyPayRequestLogData(Context context,RequestData requestData,com.belvilio.frame.callback.Error error) {
		// The cast requires every request that fails in notifySDKServer to be a
		// GooglePayResultRequestData; any other RequestData throws ClassCastException here.
		GooglePayResultRequestData realRequestData = (GooglePayResultRequestData) requestData;
		GooglePayResultLogRequestData logPayResultRequestData = new GooglePayResultLogRequestData(context, realRequestData.getOrder_id(),
				realRequestData.getOriginal_json(), realRequestData.getPurchase_signature(),
				error.getState()+"", error.getMsg());
		
		// The result of the log request is not read, and nothing repeats it.
		NetworkUtil.doRequest(logPayResultRequestData);
	}

}
