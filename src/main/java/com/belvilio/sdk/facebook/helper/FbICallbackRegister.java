/*
 * Process-wide store with one slot per Facebook operation. A register call fills a slot and
 * overwrites any earlier callback of that kind; the matching take call returns the callback and
 * empties the slot. A result is therefore delivered at most once, and a take with nothing
 * registered, or a second take, returns null. All methods lock the same instance, so registration
 * and take from different threads never interleave.
 */
package com.belvilio.sdk.facebook.helper;

import com.belvilio.sdk.facebook.callbacks.FbICallback;
import com.belvilio.sdk.facebook.entity.FbInviteResult;
import com.belvilio.sdk.facebook.entity.FbLikeResult;
import com.belvilio.sdk.facebook.entity.FbLoginResult;
import com.belvilio.sdk.facebook.entity.FbShareResult;

/**
 * 保存UnlockFbApi登记的回调，直到FbUtilActivity拿到Facebook的结果时取出（取出后即忘掉）
 */
public class FbICallbackRegister {

	private static FbICallbackRegister instance;

	private FbICallback<FbLoginResult> loginCallback;
	private FbICallback<FbShareResult> shareCallback;
	private FbICallback<FbInviteResult> appInviteCallback;
	private FbICallback<FbLikeResult> likePageCallback;

	/**
	 * Creates the single instance lazily; synchronizing on the class stops two first callers from
	 * creating two instances.
	 */
	public static synchronized FbICallbackRegister getInstance() {
		if (instance == null) {
			instance = new FbICallbackRegister();
		}
		return instance;
	}

	public synchronized void registerLoginCallback(FbICallback<FbLoginResult> callback) {
		loginCallback = callback;
	}

	public synchronized void registerShareCallback(FbICallback<FbShareResult> callback) {
		shareCallback = callback;
	}

	public synchronized void registerAppInviteCallback(FbICallback<FbInviteResult> callback) {
		appInviteCallback = callback;
	}

	public synchronized void registerLikePageCallback(FbICallback<FbLikeResult> callback) {
		likePageCallback = callback;
	}

	/** 取出登录回调（结果已到），之后不再保存 */
	public synchronized FbICallback<FbLoginResult> takeLoginCallback() {
		FbICallback<FbLoginResult> callback = loginCallback;
		loginCallback = null;
		return callback;
	}

	/**
	 * Uses the same read-then-clear pattern as takeLoginCallback, for the share slot.
	 */
	public synchronized FbICallback<FbShareResult> takeShareCallback() {
		FbICallback<FbShareResult> callback = shareCallback;
		shareCallback = null;
		return callback;
	}

	public synchronized FbICallback<FbInviteResult> takeAppInviteCallback() {
		FbICallback<FbInviteResult> callback = appInviteCallback;
		appInviteCallback = null;
		return callback;
	}

	public synchronized FbICallback<FbLikeResult> takeLikePageCallback() {
		FbICallback<FbLikeResult> callback = likePageCallback;
		likePageCallback = null;
		return callback;
	}
}
