// Stand-in for Google sign-in's GoogleSignInClient (Play services auth): the sign-in Intent only,
// which opens the stand-in's sign-in screen (StandInSignInActivity).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
	private final Activity mActivity;

	GoogleSignInClient(Activity activity) {
		mActivity = activity;
	}

	public Intent getSignInIntent() {
		return new Intent(mActivity, StandInSignInActivity.class);
	}
}
