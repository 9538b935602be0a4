/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * Liking cannot be had here: show() answers at once that the object was liked
 * (completionGesture "like", with its object_id), or an error when the object id is empty.
 */
package com.facebook.share.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class LikeDialog {

	private FacebookCallback<Result> callback;

	public static final class Result {
		private final Bundle bundle;

		public Result(Bundle bundle) {
			this.bundle = bundle;
		}

		public Bundle getData() {
			return bundle;
		}
	}

	public LikeDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		// The manager is ignored, and the answer comes straight from show, not from an activity
		// result.
		this.callback = callback;
	}

	public void show(LikeContent content) {
		if (TextUtils.isEmpty(content.getObjectId())) {
			callback.onError(new FacebookException("LikeContent needs an object id"));
			return;
		}
		Bundle data = new Bundle();
		data.putString("object_id", content.getObjectId());
		data.putString("completionGesture", "like");
		callback.onSuccess(new Result(data));
	}
}
