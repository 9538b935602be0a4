/*
 * Stand-in for Vungle's VungleInitListener (called by VungleAdsHelper). Vungle cannot be had here.
 */
package com.vungle.publisher;

public interface VungleInitListener {

	void onSuccess();

	void onFailure(Throwable throwable);
}
