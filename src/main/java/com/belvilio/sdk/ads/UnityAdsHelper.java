/*
 * Wraps the Unity Ads SDK for the unlock flow, keeping the last activity, callback, user id and
 * placement in static fields that one static listener reads. AdvertReady stores these values and
 * returns true only when the SDK is initialized and the placement is already ready; otherwise it
 * initializes the SDK with the game id from metadata, so the result arrives later through the
 * listener. The listener ignores events for other placements, sends a ready placement through
 * AdsHelper.switchReady and maps start, finish and error events to callback calls and reports.
 * AdvertShow plays only a ready placement and otherwise initializes again.
 */
package com.belvilio.sdk.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.sdk.entity.request.LogAdsRequestData;
import com.belvilio.sdk.helper.LogReportHelper;
import com.belvilio.sdk.helper.MetadataHelper;
import com.belvilio.sdk.util.BlackLog;

public class UnityAdsHelper {
	private static Activity mAct = null;
	private static UnlockAdsCallback mCallback = null;
	/**
	 * A single listener instance is passed to every initialize call, so all events land in the
	 * shared static state.
	 */
	private static final UnityAdsListener mUnityAdsListener = new UnityAdsListener();
	private static String mPlacementId = "";
	private static String mUserId = "";

	public static boolean AdvertReady(Activity act, String adsPosition, String user_id,
			final UnlockAdsCallback callback) {
		boolean rt = false;
		// With a null activity or callback nothing is stored, the SDK is not initialized and false
		// is returned.
		if (act == null) {
			BlackLog.showLogE("UnityAds.Activity == null");
		} else if (callback == null) {
			BlackLog.showLogE("UnityAds.UnlockAdsCallback == null");
		} else {
			mAct = act;
			mCallback = callback;
			mUserId = user_id;
			mPlacementId = adsPosition;
				
			BlackLog.showLogE("UnityAds.getPlacementState = "+UnityAds.getPlacementState());

			// On an unsupported device the method returns false and no callback is ever made.
			if(UnityAds.isSupported()){
				if(UnityAds.isInitialized()) {
					if (UnityAds.isReady(mPlacementId)) {
						BlackLog.showLogE("UnityAds isReady == " + UnityAds.isReady(mPlacementId));
						rt = true;
					} else {
						// Calling initialize again on an initialized SDK is how a placement that
						// is not yet ready gets retried here; readiness then arrives through
						// onUnityAdsReady.
						UnityAds.initialize(act, MetadataHelper.getUnityAdsGameId(act), mUnityAdsListener);
					}
				} else {
					UnityAds.initialize(act, MetadataHelper.getUnityAdsGameId(act), mUnityAdsListener);
				}
			}
		}
		
		return rt;
	}
	
	public static void AdvertShow(Activity act, String user_id) {
		// An empty user id keeps the one stored by AdvertReady, so reports still carry a user.
		if (!TextUtils.isEmpty(user_id)) {
			mUserId = user_id;
		}

		if (UnityAds.isReady(mPlacementId)) {
			UnityAds.show(act, mPlacementId);
		} else {
			// A stored callback exists only after AdvertReady succeeded, so without it there is no
			// listener target and nothing is initialized.
			if (mCallback == null) {
				BlackLog.showLogE("UnityAds.UnityAdsCallback == null");
			} else {
				UnityAds.initialize(act, MetadataHelper.getUnityAdsGameId(act), mUnityAdsListener);
			}
		}
	}

	private static class UnityAdsListener implements IUnityAdsListener{
		public void onUnityAdsStart(String placementId) {
			BlackLog.showLogE("onUnityAdsStart -> placementId = " + placementId+" mPlacementId = "+mPlacementId);
			if (mCallback != null && mPlacementId.equals(placementId)) {
				mCallback.onAdsStart();

				if (mAct != null) {
					LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_UNITY, mPlacementId, LogAdsRequestData.ADS_EVENT_START, LogAdsRequestData.ADS_STATE_SUCCESS);
				}
			}
		}

		public void onUnityAdsReady(String placementId) {
			BlackLog.showLogE("onUnityAdsReady -> " + placementId+" - isReady = "+UnityAds.isReady()+" mPlacementId = "+mPlacementId);
			if ( mCallback != null && mPlacementId.equals(placementId)) {
				// A ready placement still goes through the server check in switchReady, which
				// makes the onAdsReady call itself.
				if (UnityAds.isReady(mPlacementId)) {
					AdsHelper.switchReady(mAct, mUserId, mCallback);
				} else {
					mCallback.onAdsReady(UnityAds.isReady(mPlacementId));
				}
			}
		}

		public void onUnityAdsFinish(String placementId,UnityAds.FinishState finishState) {
			BlackLog.showLogE("onUnityAdsFinish -> " + placementId + " FinishState -> "+finishState+" mPlacementId = "+mPlacementId);
			if (mCallback != null && mPlacementId.equals(placementId)) {
				// SKIPPED and ERROR both give onAdsFinish(false) but different report states;
				// COMPLETED gives true; any other finish state produces no callback.
				if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
					mCallback.onAdsFinish(false);

					if (mAct != null) {
						LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_UNITY, mPlacementId, LogAdsRequestData.ADS_EVENT_END, LogAdsRequestData.ADS_STATE_SUCCESS_SHUTEARLY);
					}
				} else if (finishState.equals(UnityAds.FinishState.ERROR)) {
					mCallback.onAdsFinish(false);

					if (mAct != null) {
						LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_UNITY, mPlacementId, LogAdsRequestData.ADS_EVENT_END, LogAdsRequestData.ADS_STATE_FAIL);
					}
				} else if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
					mCallback.onAdsFinish(true);

					if (mAct != null) {
						LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_UNITY, mPlacementId, LogAdsRequestData.ADS_EVENT_END, LogAdsRequestData.ADS_STATE_SUCCESS);
					}
				}
			}
		}

		public void onUnityAdsError(UnityAds.UnityAdsError error, String placementId) {
			BlackLog.showLogE("onUnityAdsError -> "+error+" placementId -> "+placementId+" mPlacementId = "+mPlacementId);
			// Unlike the other events, errors are not filtered by placement, and the report always
			// names the stored placement.
			if (mCallback != null) {
				mCallback.onAdsError();

				if (mAct != null) {
					LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_UNITY, mPlacementId, LogAdsRequestData.ADS_EVENT_END, LogAdsRequestData.ADS_STATE_FAIL);
				}
			}
		}
	}
}
