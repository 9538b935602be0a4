/*
 * Stand-in for Vungle's VunglePub (only the members the SDK calls). Vungle cannot be had here.
 * init registers exactly the placements passed to it and reports onSuccess; loadAd makes a
 * registered placement available (onAdAvailabilityUpdate); playAd plays a loaded placement through
 * start and a completed end, and is unable to play any other. Listener calls are posted to the
 * main looper. onResume/onPause keep the activity state.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();

	private final Set<String> placements = new HashSet<>();
	private final Set<String> loaded = new HashSet<>();
	private final List<VungleAdEventListener> listeners = new ArrayList<>();
	private boolean initialized;
	private boolean paused;

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * The context and appId are ignored and onSuccess is always posted, while the real init
	 * contacts Vungle and can report onFailure.
	 */
	public void init(Context context, String appId, String[] placementReferenceIds, final VungleInitListener listener) {
		placements.addAll(Arrays.asList(placementReferenceIds));
		initialized = true;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess();
			}
		});
	}

	public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
		listeners.clear();
		listeners.addAll(Arrays.asList(eventListeners));
	}

	public void removeEventListeners(VungleAdEventListener... eventListeners) {
		listeners.removeAll(Arrays.asList(eventListeners));
	}

	public boolean isAdPlayable(String placementReferenceId) {
		return loaded.contains(placementReferenceId);
	}

	public void loadAd(final String placementReferenceId) {
		final boolean available = placements.contains(placementReferenceId);
		if (available) {
			loaded.add(placementReferenceId);
		}
		post(new Runnable() {
			@Override
			public void run() {
				for (VungleAdEventListener l : new ArrayList<>(listeners)) {
					l.onAdAvailabilityUpdate(placementReferenceId, available);
				}
			}
		});
	}

	/**
	 * The adConfig is ignored, so its sound, orientation and back-button settings change nothing
	 * here.
	 */
	public void playAd(final String placementReferenceId, AdConfig adConfig) {
		final boolean playable = isAdPlayable(placementReferenceId);
		post(new Runnable() {
			@Override
			public void run() {
				for (VungleAdEventListener l : new ArrayList<>(listeners)) {
					if (playable) {
						l.onAdStart(placementReferenceId);
						l.onAdEnd(placementReferenceId, true, false);
					} else {
						l.onUnableToPlayAd(placementReferenceId, "no ad loaded for this placement");
					}
				}
			}
		});
	}

	/**
	 * This only records the state here; the real onResume and onPause tie the SDK to the
	 * activity's lifecycle.
	 */
	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
