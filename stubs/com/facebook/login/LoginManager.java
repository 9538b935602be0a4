/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * Facebook sign-in cannot be had here: logging in answers with the access token the host set
 * through AccessToken.setCurrentAccessToken (its user becomes the current profile), and cancels
 * when none is set. The answer comes at once, from the login call.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		// The manager is ignored, while the SDK registers the callback with it.
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// The activity and permissions are ignored, where the SDK would start its login screen.
		logIn();
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn();
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	private void logIn() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null) {
			callback.onCancel();
			return;
		}
		Profile.setCurrentProfile(new Profile(token.getUserId(), null, null, null, null, null));
		callback.onSuccess(new LoginResult(token));
	}
}
