/*
 * Wraps the Vungle SDK for the unlock flow with static state shared by one listener: Init stores
 * the activity, callback, user id and placement reference id, then checks playability on an
 * initialized SDK or runs initVungleAds, which registers the listener and loads the placement. The
 * listener ignores other placements, sends available ads through AdsHelper.switchReady and maps
 * start, end and unable-to-play events to callback calls and reports. PlayAd plays a playable ad
 * and otherwise loads it or initializes the SDK. onResume and onPause forward activity lifecycle
 * calls to the SDK, and onDestroy detaches the listener, which is why later calls register it
 * again.
 */
package com.belvilio.sdk.ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.sdk.entity.request.LogAdsRequestData;
import com.belvilio.sdk.helper.LogReportHelper;
import com.belvilio.sdk.helper.MetadataHelper;
import com.belvilio.sdk.util.BlackLog;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

public class VungleAdsHelper {
    private static Activity mAct = null;
    private static UnlockAdsCallback mCallback = null;
    /**
     * One shared instance, so clearAndSetEventListeners and removeEventListeners always add and
     * remove the same object.
     */
    private static final VungleAdsListener mVungleAdsListener = new VungleAdsListener();
    private static String mPlacementReferenceId = "";
    private static String mUserId = "";

    public static boolean Init(Activity act, String adsPosition, String user_id, final UnlockAdsCallback callback) {
        boolean rt = false;
        // With a null activity or callback nothing is stored, nothing is loaded and false is
        // returned.
        if (act == null) {
            BlackLog.showLogE("VungleAds.Activity == null");
        } else if (callback == null) {
            BlackLog.showLogE("VungleAds.UnlockAdsCallback == null");
        } else {
            mAct = act;
            mCallback = callback;
            mUserId = user_id;
            mPlacementReferenceId = adsPosition;

            // Initialize the Vungle SDK
            if (VunglePub.getInstance().isInitialized()) {
                // onDestroy removed the listener along with the last activity; it listens again.
                VunglePub.getInstance().clearAndSetEventListeners(new VungleAdEventListener[]{mVungleAdsListener});
                // Only an ad that is already playable gives true now; otherwise loadAd starts a
                // fetch whose result comes through onAdAvailabilityUpdate.
                if (VunglePub.getInstance().isAdPlayable(mPlacementReferenceId)) {
                    rt = true;
                } else {
                    VunglePub.getInstance().loadAd(mPlacementReferenceId);
                }
            } else {
                // On a first run the placement stored just above is the one passed to init, so it
                // must be set before this call.
                VungleAdsHelper.initVungleAds(act);
            }
        }

        return rt;
    }

    public static void PlayAd(Activity act, String gameuserid) {
        BlackLog.showLogE("PlayAd - isInitialized = " + VunglePub.getInstance().isInitialized());
        // An empty id keeps the user stored by Init for the reports.
        if (!TextUtils.isEmpty(gameuserid)) {
            mUserId = gameuserid;
        }

        if (VunglePub.getInstance().isInitialized()) {
            // Listeners are set again before each play, so events still arrive after onDestroy
            // removed the listener.
            VunglePub.getInstance().clearAndSetEventListeners(new VungleAdEventListener[]{mVungleAdsListener});
            BlackLog.showLogE("PlayAd - isAdPlayable = " + VunglePub.getInstance().isAdPlayable(mPlacementReferenceId));
            if (VunglePub.getInstance().isAdPlayable(mPlacementReferenceId)) {
                VunglePub.getInstance().playAd(mPlacementReferenceId, getAdConfig());
            } else {
                VunglePub.getInstance().loadAd(mPlacementReferenceId);
            }
        } else {
            // A stored callback exists only after Init succeeded, which also stored the placement
            // that initVungleAds passes to the SDK.
            if (mCallback == null) {
                BlackLog.showLogE("VungleAds.UnlockAdsCallback == null");
            } else {
                VungleAdsHelper.initVungleAds(act);
            }
        }

    }

    public static void onResume() {
        VunglePub.getInstance().onResume();
    }

    public static void onPause() {
        VunglePub.getInstance().onPause();
    }

    public static void onDestroy() {
        VunglePub.getInstance().removeEventListeners(new VungleAdEventListener[]{mVungleAdsListener});
    }

    /**
     * A new config is built for each play: sound on, auto-rotating orientation, and the back
     * button not enabled immediately.
     */
    private static AdConfig getAdConfig() {
        AdConfig globalAdConfig = new AdConfig();

        // Set the sound preference
        globalAdConfig.setSoundEnabled(true);

        // Set the orientation preference
        globalAdConfig.setOrientation(Orientation.autoRotate);

        // Set the back button behavior preference
        globalAdConfig.setBackButtonImmediatelyEnabled(false);

        return globalAdConfig;
    }

    private static void initVungleAds(Activity act) {

        // The SDK is initialized with just the one stored placement, so a placement changed later
        // by Init is loaded on the initialized path instead.
        VunglePub.getInstance().init(act, MetadataHelper.getVungleAdsAppId(act), new String[]{mPlacementReferenceId}, new VungleInitListener() {

            @Override
            public void onSuccess() {
                // Set ad event listeners
                VunglePub.getInstance().clearAndSetEventListeners(new VungleAdEventListener[]{mVungleAdsListener});
                // The listener must be registered before loadAd so the availability update for
                // this load is received.
                VunglePub.getInstance().loadAd(mPlacementReferenceId);
            }

            @Override
            public void onFailure(Throwable throwable) {
                BlackLog.showLogE("VunglePub.init onFailure() -> " + throwable.toString());
                // An init failure is reported as not ready; there is no retry here until Init or
                // PlayAd is called again.
                if (mCallback != null) {
                    mCallback.onAdsReady(false);
                }
            }
        });
    }

    private static class VungleAdsListener implements VungleAdEventListener {
        @Override
        public void onAdAvailabilityUpdate(@NonNull String placementReferenceId, boolean isAdAvailable) {
            BlackLog.showLogE("onAdAvailabilityUpdate -> " + placementReferenceId + " isAdAvailable = " + isAdAvailable+" mPlacementReferenceId = "+mPlacementReferenceId);
            if (mCallback != null && mPlacementReferenceId.equals(placementReferenceId)) {
                if (isAdAvailable) {
                    // An available ad still needs the server's approval in switchReady, which then
                    // calls onAdsReady; an unavailable one is reported as false at once.
                    AdsHelper.switchReady(mAct, mUserId, mCallback);
                } else {
                    mCallback.onAdsReady(isAdAvailable);
                }
            }
        }

        @Override
        public void onAdStart(@NonNull String placementReferenceId) {
            BlackLog.showLogE("onAdStart -> " + placementReferenceId+" mPlacementReferenceId = "+mPlacementReferenceId);
            if (mCallback != null && mPlacementReferenceId.equals(placementReferenceId)) {
                mCallback.onAdsStart();

                if (mAct != null) {
                    LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_VUNGLE, mPlacementReferenceId, LogAdsRequestData.ADS_EVENT_START, LogAdsRequestData.ADS_STATE_SUCCESS);
                }
            }
        }

        @Override
        public void onAdEnd(@NonNull String placementReferenceId, boolean wasSuccessFulView, boolean wasCallToActionClicked) {
            BlackLog.showLogE("onAdEnd -> " + placementReferenceId + " - wasSuccessFulView = " + wasSuccessFulView + " - wasCallToActionClicked = " + wasCallToActionClicked+" mPlacementReferenceId = "+mPlacementReferenceId);
            if (mCallback != null && mPlacementReferenceId.equals(placementReferenceId)) {
                // The three reports are independent: a successful view with a click sends two end
                // reports, success and app jump, while a view that was neither sends only the
                // early-close report.
                mCallback.onAdsFinish(wasSuccessFulView);

                if (mAct != null && wasSuccessFulView) {
                    LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_VUNGLE, mPlacementReferenceId, LogAdsRequestData.ADS_EVENT_END, LogAdsRequestData.ADS_STATE_SUCCESS);
                }

                if (mAct != null && wasCallToActionClicked) {
                    LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_VUNGLE, mPlacementReferenceId, LogAdsRequestData.ADS_EVENT_END, LogAdsRequestData.ADS_STATE_SUCCESS_JUMPAPP);
                }

                if (mAct != null && !wasSuccessFulView && !wasCallToActionClicked) {
                    LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_VUNGLE, mPlacementReferenceId, LogAdsRequestData.ADS_EVENT_END, LogAdsRequestData.ADS_STATE_SUCCESS_SHUTEARLY);
                }
            }
        }

        @Override
        public void onUnableToPlayAd(@NonNull String placementReferenceId, String reason) {
            BlackLog.showLogE("onUnableToPlayAd -> " + placementReferenceId + " - reason = " + reason+" mPlacementReferenceId = "+mPlacementReferenceId);
            // Any play failure for the stored placement becomes onAdsError and a fail report under
            // the end event.
            if (mCallback != null && mPlacementReferenceId.equals(placementReferenceId)) {
                mCallback.onAdsError();

                if (mAct != null) {
                    LogReportHelper.adsReport(mAct, mUserId, LogAdsRequestData.ADS_TYPE_VUNGLE, mPlacementReferenceId, LogAdsRequestData.ADS_EVENT_END, LogAdsRequestData.ADS_STATE_FAIL);
                }
            }
        }
    }
}
