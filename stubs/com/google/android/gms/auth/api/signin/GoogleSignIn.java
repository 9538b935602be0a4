// Stand-in for Google sign-in (Play services auth, com.google.android.gms.auth.api.signin): only the
// members the SDK calls. The last signed-in account is kept in the app's SharedPreferences; signIn
// (stand-in only) is how the host or a test signs one in, where the real library uses its own screen.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
	private static final String PREFS = "google_signin_standin";

	private GoogleSignIn() {
	}

	/** The account signed in last, or null when none is. */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString("id", null);
		return id == null ? null : new GoogleSignInAccount(id, prefs.getString("id_token", null));
	}

	/** Stand-in only: signs the account in, as the real sign-in screen would. */
	public static void signIn(Context context, String id, String idToken) {
		prefs(context).edit().putString("id", id).putString("id_token", idToken).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
