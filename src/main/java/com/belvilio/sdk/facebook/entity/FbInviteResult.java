/*
 * Immutable holder of the Bundle from an app-invite result, passed on unchanged.
 */
package com.belvilio.sdk.facebook.entity;

import android.os.Bundle;

/**
 * Facebook App Invite结果，data为Facebook返回的数据
 */
public class FbInviteResult {
	private final Bundle data;

	public FbInviteResult(Bundle data) {
		this.data = data;
	}

	public Bundle getData() {
		return data;
	}
}
