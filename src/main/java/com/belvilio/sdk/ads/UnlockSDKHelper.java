/*
 * Fetches the ad switch for a switch type and user on a worker thread. The outcome is parsed and
 * delivered to the caller's callback on the main thread.
 */
package com.belvilio.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.request.GetAdsSwitchRequestData;
import com.belvilio.sdk.entity.response.GetAdsSwitchResponseData;
import com.belvilio.sdk.util.NetworkUtil;

/**
 * 广告开关请求：后台线程发送，主线程回调
 */
public class UnlockSDKHelper {

	public static void getVideoAdsSwitch(final Activity act, final String switchtype, final String user_id,
			final UnlockCallback<GetAdsSwitchResponseData> callback) {
		final GetAdsSwitchRequestData requestData = new GetAdsSwitchRequestData(act, switchtype, user_id);
		// The Handler is bound to the main looper so callbacks can touch the UI even though the
		// request runs on a plain thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// doRequest returns the response synchronously, which is why it runs here rather
				// than on the main thread.
				final String response = NetworkUtil.doRequest(requestData);
				main.post(new Runnable() {
					@Override
					public void run() {
						// A null response is reported as NULL_ERR (-1001) without any parsing.
						if (response == null) {
							callback.onError(SDKConstants.NULL_ERR);
							return;
						}
						GetAdsSwitchResponseData data = new GetAdsSwitchResponseData(response);
						// "adsready": the server's refusal is the answer itself (AdsHelper.switchReady reads
						// isSuccess() in onSuccess). "adsselect": a refused answer carries no type, so it is
						// an error and AdsHelper leaves the type empty.
						if (data.isSuccess() || GetAdsSwitchRequestData.ADS_SWITCH_TYPE_READY.equals(switchtype)) {
							callback.onSuccess(data);
						} else {
							callback.onError(data.getError());
						}
					}
				});
			}
		}).start();
	}
}
