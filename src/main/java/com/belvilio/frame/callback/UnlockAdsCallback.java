/*
 * Ad lifecycle listener: readiness, start, finish with a completion flag, and failure.
 */
package com.belvilio.frame.callback;

public interface UnlockAdsCallback {

	void onAdsReady(boolean isReady);

	void onAdsStart();

	void onAdsFinish(boolean isCompleted);

	void onAdsError();
}
