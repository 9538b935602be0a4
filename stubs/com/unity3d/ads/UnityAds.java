/*
 * Stand-in for Unity Ads' UnityAds (only the members the SDK calls). Unity Ads cannot be had here.
 * A game's placements live on Unity's side; here the host declares them with declarePlacements.
 * initialize readies those placements and reports each through the listener given; show plays a
 * ready placement through start and a completed finish, and errors for one never readied.
 * Listener calls are posted to the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {

	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	public enum UnityAdsError {
		/**
		 * This stub has only SHOW_ERROR; the real enum also has values such as NOT_INITIALIZED and
		 * INITIALIZE_FAILED.
		 */
		SHOW_ERROR
	}

	public enum PlacementState {
		READY, NOT_AVAILABLE
	}

	private static final Set<String> sDeclared = new LinkedHashSet<>();
	private static final Set<String> sReady = new LinkedHashSet<>();
	private static IUnityAdsListener sListener;
	private static boolean sInitialized;

	/** Stand-in only: the placements the game has on Unity's side (the first is the default one). */
	public static void declarePlacements(String... placementIds) {
		sDeclared.clear();
		sReady.clear();
		sInitialized = false;
		sListener = null;
		for (String id : placementIds) {
			sDeclared.add(id);
		}
	}

	public static boolean isSupported() {
		// This always returns true here, while the real call checks whether the device can run
		// Unity Ads.
		return true;
	}

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static boolean isReady() {
		return !sDeclared.isEmpty() && isReady(sDeclared.iterator().next());
	}

	public static boolean isReady(String placementId) {
		return sReady.contains(placementId);
	}

	public static PlacementState getPlacementState() {
		return isReady() ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
	}

	/**
	 * The activity and gameId are ignored, and every declared placement is ready at once without
	 * any download.
	 */
	public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener) {
		sListener = listener;
		sInitialized = true;
		for (final String id : sDeclared) {
			sReady.add(id);
			post(new Runnable() {
				@Override
				public void run() {
					listener.onUnityAdsReady(id);
				}
			});
		}
	}

	public static void show(Activity activity, final String placementId) {
		final IUnityAdsListener listener = sListener;
		if (listener == null) {
			return;
		}
		if (!isReady(placementId)) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
				}
			});
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onUnityAdsStart(placementId);
				listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
