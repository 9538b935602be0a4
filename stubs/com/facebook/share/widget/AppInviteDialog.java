/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * Invites cannot be sent here: show() answers at once with the invite's own fields (under the
 * invite dialog's parameter names) and didComplete, or an error when the app link URL is empty.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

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

	public AppInviteDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		// The manager is ignored, while the SDK registers the callback with it; the answer here
		// comes straight from show.
		this.callback = callback;
	}

	public void show(AppInviteContent content) {
		if (TextUtils.isEmpty(content.getApplinkUrl())) {
			callback.onError(new FacebookException("AppInviteContent needs an app link URL"));
			return;
		}
		Bundle data = new Bundle();
		data.putBoolean("didComplete", true);
		data.putString("app_link_url", content.getApplinkUrl());
		data.putString("preview_image_url", content.getPreviewImageUrl());
		data.putString("promo_text", content.getPromotionText());
		data.putString("promo_code", content.getPromotionCode());
		callback.onSuccess(new Result(data));
	}
}
