// Stand-in for Google sign-in (Play services auth, com.google.android.gms.auth.api.signin): only the
// members the SDK calls. The Google account on the device is kept in the app's SharedPreferences;
// signIn (stand-in only) is how the host or a test puts one there. The sign-in screen
// (StandInSignInActivity) answers with that account, which then counts as signed in to the app, or
// cancels when the device has none.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
	private static final String PREFS = "google_signin_standin";
	/** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
	private static final int SIGN_IN_CANCELLED = 12501;

	private GoogleSignIn() {
	}

	/** The account signed in to the app last, or null when none is. */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return prefs(context).getBoolean("signed_in", false) ? deviceAccount(context) : null;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		// The options are ignored, so no requested scope or id token changes what the client
		// gives, unlike in the library.
		return new GoogleSignInClient(activity);
	}

	/** The sign-in screen's answer: the account it picked, or SIGN_IN_CANCELLED. */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String id = data == null ? null : data.getStringExtra("id");
		if (id == null) {
			return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
		}
		// The account carries only the id and id token the screen put in the intent, while the
		// library's account also has the email, names and granted scopes.
		return new Task<>(new GoogleSignInAccount(id, data.getStringExtra("id_token")), null);
	}

	/** Stand-in only: puts the Google account on the device, that the sign-in screen offers. */
	public static void signIn(Context context, String id, String idToken) {
		prefs(context).edit().putString("id", id).putString("id_token", idToken).commit();
	}

	/** The account on the device, or null. */
	static GoogleSignInAccount deviceAccount(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString("id", null);
		return id == null ? null : new GoogleSignInAccount(id, prefs.getString("id_token", null));
	}

	static void setSignedIn(Context context) {
		prefs(context).edit().putBoolean("signed_in", true).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
