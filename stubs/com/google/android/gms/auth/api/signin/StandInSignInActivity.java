// Not part of Google sign-in: the screen behind its stand-in's sign-in Intent. It picks the Google
// account on the device (GoogleSignIn.signIn, the stand-in's own call), marks it signed in to the
// app and answers with it; with no account on the device it cancels.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInSignInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignInAccount account = GoogleSignIn.deviceAccount(this);
		if (account == null) {
			setResult(RESULT_CANCELED);
		} else {
			GoogleSignIn.setSignedIn(this);
			setResult(RESULT_OK, new Intent().putExtra("id", account.getId()).putExtra("id_token", account.getIdToken()));
		}
		finish();
	}
}
