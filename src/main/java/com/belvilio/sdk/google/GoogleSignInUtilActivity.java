/*
 * Returns a Google sign-in result to a caller. launch stores the callback in a static field and
 * starts this activity, onCreate opens the Google sign-in screen at once, and onActivityResult
 * takes the callback, reports the account or a cancel, and finishes. Only one sign-in can be
 * pending, because a second launch overwrites the stored callback.
 */
package com.belvilio.sdk.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.util.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * 透明Activity：启动Google的登录界面，把选中的账号交给launch时登记的回调（取出后即忘掉），
 * 取消或失败时回调onCancel，然后结束
 */
public class GoogleSignInUtilActivity extends Activity {

	private static final int REQUEST_SIGN_IN = 9001;

	private static UnlockCallback<GoogleSignInAccount> mCallback;

	public static synchronized void launch(Context context, UnlockCallback<GoogleSignInAccount> callback) {
		mCallback = callback;
		Intent intent = new Intent(context, GoogleSignInUtilActivity.class);
		// Starting an activity from a context that is not an Activity needs a new task, for
		// example when launch gets an application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static synchronized UnlockCallback<GoogleSignInAccount> takeCallback() {
		UnlockCallback<GoogleSignInAccount> callback = mCallback;
		mCallback = null;
		return callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
		startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SIGN_IN) {
			return;
		}
		// The callback is taken before parsing so the slot is cleared on both success and failure.
		UnlockCallback<GoogleSignInAccount> callback = takeCallback();
		try {
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
			if (callback != null) {
				callback.onSuccess(account);
			}
		} catch (ApiException e) {
			// Any ApiException, a user cancel included, is reported as onCancel; only the status
			// code is kept, and only in the log.
			Logger.d("GoogleSignInUtilActivity sign-in failed, status = " + e.getStatusCode());
			if (callback != null) {
				callback.onCancel();
			}
		}
		finish();
	}
}
