/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * The login stand-in sets the current profile (the token's user) on success; logOut clears it.
 */
package com.facebook;

import android.net.Uri;

public final class Profile {

	private static Profile currentProfile;

	private final String id;

	/** Only the id is kept: nothing here reads the names or the link. */
	public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
		this.id = id;
	}

	public static synchronized Profile getCurrentProfile() {
		return currentProfile;
	}

	public static synchronized void setCurrentProfile(Profile profile) {
		// Kept only in memory here, while the SDK also caches and broadcasts the new profile.
		currentProfile = profile;
	}
}
