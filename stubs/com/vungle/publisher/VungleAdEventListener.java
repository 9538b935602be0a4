/*
 * Stand-in for Vungle's VungleAdEventListener (the events VungleAdsHelper handles). Vungle cannot
 * be had here.
 */
package com.vungle.publisher;

public interface VungleAdEventListener {

	void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable);

	void onAdStart(String placementReferenceId);

	void onAdEnd(String placementReferenceId, boolean wasSuccessFulView, boolean wasCallToActionClicked);

	void onUnableToPlayAd(String placementReferenceId, String reason);
}
