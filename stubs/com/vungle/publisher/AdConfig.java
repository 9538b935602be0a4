/*
 * Stand-in for Vungle's AdConfig (the setters VungleAdsHelper calls). Vungle cannot be had here.
 */
package com.vungle.publisher;

public class AdConfig {
	private boolean soundEnabled;
	private Orientation orientation;
	private boolean backButtonImmediatelyEnabled;

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setBackButtonImmediatelyEnabled(boolean enabled) {
		this.backButtonImmediatelyEnabled = enabled;
	}
}
