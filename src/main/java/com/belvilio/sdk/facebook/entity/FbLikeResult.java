/*
 * Immutable holder of the like dialog's result Bundle, built by FbUtilActivity and handed to the
 * callback as is.
 */
package com.belvilio.sdk.facebook.entity;

import android.os.Bundle;

/**
 * Facebook Like结果，data为Facebook返回的数据（completionGesture：like、unlike、cancel）
 */
public class FbLikeResult {
	private final Bundle data;

	public FbLikeResult(Bundle data) {
		this.data = data;
	}

	public Bundle getData() {
		return data;
	}
}
