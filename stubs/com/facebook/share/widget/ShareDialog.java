/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * Sharing cannot be had here: show() answers at once. A link needs its content URL, a photo its
 * bitmap (else an error); the post id is derived from the shared URL, and for a photo from its
 * size and content URL.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {

	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareContent content) {
		String url = content.getContentUrl() == null ? "" : content.getContentUrl().toString();
		String key;
		if (content instanceof SharePhotoContent) {
			SharePhotoContent photoContent = (SharePhotoContent) content;
			if (photoContent.getPhotos().isEmpty() || photoContent.getPhotos().get(0).getBitmap() == null) {
				callback.onError(new FacebookException("SharePhotoContent needs a photo with a bitmap"));
				return;
			}
			Bitmap bitmap = photoContent.getPhotos().get(0).getBitmap();
			key = bitmap.getWidth() + "x" + bitmap.getHeight() + "#" + url;
		} else {
			if (url.isEmpty()) {
				callback.onError(new FacebookException("ShareLinkContent needs a content URL"));
				return;
			}
			key = url;
		}
		// The SDK's post id comes from Facebook, but here it is the key's hashCode in hex (a
		// 100x50 photo with no URL hashes "100x50#"), so equal content gives an equal id.
		callback.onSuccess(new Sharer.Result(Integer.toHexString(key.hashCode())));
	}
}
