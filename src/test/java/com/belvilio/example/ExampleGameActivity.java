/*
 * Acts as a minimal game Activity around the SDK singleton. onCreate switches to the test URL,
 * initializes the SDK, forwards onCreate and starts a login whose success, error or cancel is
 * printed to stdout. The remaining lifecycle callbacks, activity results and permission results go
 * straight to the same IUnlock, so the SDK receives them as a game would deliver them.
 */
package com.belvilio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvilio.IUnlock;
import com.belvilio.UnlockApplication;
import com.belvilio.UnlockSDK;
import com.belvilio.frame.callback.UnlockCallback;

/**
 * The example game: the host's part and no more. It starts the SDK, forwards its lifecycle and asks
 * for a login; what the callback hands back is printed.
 */
public class ExampleGameActivity extends Activity {
	private final IUnlock mUnlock = UnlockSDK.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init because UnlockEntryTest shows init choosing its host from this flag.
		UnlockApplication.isTestUrl = true;
		mUnlock.init(this, false);
		mUnlock.onCreate(this, savedInstanceState);
		mUnlock.login(this, new UnlockCallback<String>() {
			@Override
			public void onSuccess(String token) {
				System.out.println("login onSuccess: token = " + token);
			}

			@Override
			public void onError(com.belvilio.frame.callback.Error error) {
				System.out.println("login onError: " + error);
			}

			@Override
			public void onCancel() {
				System.out.println("login onCancel");
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		mUnlock.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnlock.onResume(this);
	}

	@Override
	protected void onPause() {
		// On the way down the SDK is told first and super runs last, the reverse of onStart and
		// onResume, where super runs first.
		mUnlock.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		mUnlock.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mUnlock.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mUnlock.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		mUnlock.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
