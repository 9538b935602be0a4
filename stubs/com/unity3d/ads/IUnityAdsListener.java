/*
 * Stand-in for Unity Ads' IUnityAdsListener (the events UnityAdsHelper handles). Unity Ads
 * cannot be had here.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {

	void onUnityAdsReady(String placementId);

	void onUnityAdsStart(String placementId);

	void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

	void onUnityAdsError(UnityAds.UnityAdsError error, String placementId);
}
