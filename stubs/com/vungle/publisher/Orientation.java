/*
 * Stand-in for Vungle's Orientation (the value VungleAdsHelper sets). Vungle cannot be had here.
 */
package com.vungle.publisher;

public enum Orientation {
	/**
	 * This stub has only autoRotate; the real enum also has matchVideo.
	 */
	autoRotate
}
