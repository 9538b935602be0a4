// Stand-in for Google sign-in's GoogleSignInAccount (Play services auth): the id and id token only.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only the id and id token; the real class also carries email, display name and more.
 */
public class GoogleSignInAccount {
	private final String mId;
	private final String mIdToken;

	GoogleSignInAccount(String id, String idToken) {
		mId = id;
		mIdToken = idToken;
	}

	public String getId() {
		return mId;
	}

	public String getIdToken() {
		return mIdToken;
	}
}
