/*
 * Picks the ad network for a rewarded-video unlock and routes readiness checks and playback to its
 * helper. initReady asks the server for the network type and placement through getVideoAdsSwitch
 * and caches both in static fields, which switchInitAds and showAds then switch on; later calls
 * reuse the cache. getVideoAdsSwitch runs each server query on the UI thread inside loading-UI
 * calls. When a network helper finds an ad available it calls switchReady, which queries the
 * server again with the ready switch type and turns the answer into onAdsReady plus a report.
 * initReady must run before showAds, because an empty type falls to the Unity branch.
 */
package com.belvilio.sdk.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.belvilio.frame.callback.Error;
import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.entity.request.GetAdsSwitchRequestData;
import com.belvilio.sdk.entity.request.LogAdsRequestData;
import com.belvilio.sdk.entity.response.GetAdsSwitchResponseData;
import com.belvilio.sdk.helper.LogReportHelper;
import com.belvilio.sdk.util.BlackLog;

public class AdsHelper {
	private static final String TAG = "Ads";
	/**
	 * An empty value means the type has not been fetched, so initReady queries the server; the
	 * error and cancel paths reset it to empty so the next initReady call retries.
	 */
	private static String AdsType = "";
	private static String AdsPosition = "";

	// Returns true when an ad is already ready to play
	public static boolean initReady(final Activity act, final String user_id,
			final UnlockAdsCallback callback) {
		boolean rt = false;

		// On this path the method always returns false, because the answer arrives later in a
		// callback; readiness then reaches the caller only through callback, from the chosen
		// network helper.
		if (TextUtils.isEmpty(AdsType)) {
			AdsHelper.getVideoAdsSwitch(act, GetAdsSwitchRequestData.ADS_SWITCH_TYPE_SELECT, user_id,
					new UnlockCallback<GetAdsSwitchResponseData>() {
						@Override
						public void onSuccess(GetAdsSwitchResponseData data) {
							AdsType = data.getAdsType();
							AdsPosition = data.getAdsPosition();
							// The boolean from switchInitAds is dropped here, since initReady has
							// already returned; an ad that is already playable is therefore not
							// reported on the first call.
							AdsHelper.switchInitAds(act, user_id, callback);
						}

						@Override
						public void onError(Error error) {
							AdsType = "";
						}

						@Override
						public void onCancel() {
							AdsType = "";
						}
					});
		} else {
			rt = AdsHelper.switchInitAds(act, user_id, callback);
		}

		return rt;
	}

	private static boolean switchInitAds(final Activity act, String user_id,
			final UnlockAdsCallback callback) {
		boolean rt = false;

		try {
			// Any type other than the four listed, including an empty string, takes the default
			// Unity branch; "applovin" and "facebook" only log and leave rt false.
			switch (AdsType) {
			case "vungle":
				rt = VungleAdsHelper.Init(act, AdsPosition, user_id, callback);
				break;
			case "applovin":
				BlackLog.showLogE(TAG, "缺少 Applovin Ads");
				break;
			case "facebook":
				BlackLog.showLogE(TAG, "缺少 Facebook Ads");
				break;
			case "unity":
				rt = UnityAdsHelper.AdvertReady(act, AdsPosition, user_id, callback);
				break;
			default:
				rt = UnityAdsHelper.AdvertReady(act, AdsPosition, user_id, callback);
				break;
			}
		} catch (NoClassDefFoundError e) {
			BlackLog.showLogE("switchInitAds -> NoClassDefFoundError -> 缺少Ads.jar");
		}

		return rt;
	}

	public static void showAds(Activity act, String user_id) {
		try {
			// Uses the same branch choice as switchInitAds, so playback goes to whichever helper
			// was set up with the cached placement.
			switch (AdsType) {
			case "vungle":
				VungleAdsHelper.PlayAd(act, user_id);
				break;
			case "applovin":
				BlackLog.showLogE(TAG, "缺少 Applovin Ads");
				break;
			case "facebook":
				BlackLog.showLogE(TAG, "缺少 Facebook Ads");
				break;
			case "unity":
				UnityAdsHelper.AdvertShow(act, user_id);
				break;
			default:
				UnityAdsHelper.AdvertShow(act, user_id);
				break;
			}
		} catch (NoClassDefFoundError e) {
			BlackLog.showLogE("showAds -> NoClassDefFoundError -> 缺少Ads.jar");
		}

	}

	// 用于统计
	public static void switchReady(final Activity act, final String user_id,
			final UnlockAdsCallback callback) {
		// Reports carry the cached AdsType and AdsPosition, so they stay empty if initReady never
		// got a server answer.
		BlackLog.showLogE("switchReady");
		AdsHelper.getVideoAdsSwitch(act, GetAdsSwitchRequestData.ADS_SWITCH_TYPE_READY, user_id,
				new UnlockCallback<GetAdsSwitchResponseData>() {
					@Override
					public void onSuccess(GetAdsSwitchResponseData data) {
						// The server can veto an ad that the network already marked available: a
						// failed answer gives onAdsReady(false) and a fail report.
						if (data.isSuccess()) {
							callback.onAdsReady(true);
							LogReportHelper.adsReport(act, user_id, AdsType,
									AdsPosition, LogAdsRequestData.ADS_EVENT_READY, LogAdsRequestData.ADS_STATE_SUCCESS);
						} else {
							callback.onAdsReady(false);
							LogReportHelper.adsReport(act, user_id, AdsType,
									AdsPosition, LogAdsRequestData.ADS_EVENT_READY, LogAdsRequestData.ADS_STATE_FAIL);
						}
					}

					@Override
					public void onError(Error error) {
						callback.onAdsReady(false);
						LogReportHelper.adsReport(act, user_id, AdsType,
								AdsPosition, LogAdsRequestData.ADS_EVENT_READY, LogAdsRequestData.ADS_STATE_FAIL);
					}

					@Override
					public void onCancel() {
						callback.onAdsReady(false);
						LogReportHelper.adsReport(act, user_id, AdsType,
								AdsPosition, LogAdsRequestData.ADS_EVENT_READY, LogAdsRequestData.ADS_STATE_FAIL);
					}
				});
	}

	private static void getVideoAdsSwitch(final Activity act, final String switchtype, 
			final String user_id, final UnlockCallback<GetAdsSwitchResponseData> callback) {
		// Query the ad switch on the main thread while showing the loading UI
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The loading UI is shown with false before the request and closed with true on
				// each outcome; only the error path passes a message.
				LoadingUIHelper.loadUI(act, false, null);

				UnlockSDKHelper.getVideoAdsSwitch(act, switchtype, user_id,
						new UnlockCallback<GetAdsSwitchResponseData>() {
							@Override
							public void onSuccess(GetAdsSwitchResponseData data) {
								LoadingUIHelper.loadUI(act, true, null);
								callback.onSuccess(data);
							}

							@Override
							public void onError(Error error) {
								LoadingUIHelper.loadUI(act, true, error.getMsg());
								callback.onError(error);
							}

							@Override
							public void onCancel() {
								LoadingUIHelper.loadUI(act, true, null);
								callback.onCancel();
							}
						});
			}
		});

	}
}
