/*
 * Listener for Facebook calls: a typed success, an FbError failure, or a cancel.
 */
package com.belvilio.sdk.facebook.callbacks;

import com.belvilio.sdk.facebook.entity.FbError;

/**
 * Facebook调用结果回调
 */
public interface FbICallback<T> {

	void onSuccess(T result);

	void onError(FbError error);

	void onCancel();
}
