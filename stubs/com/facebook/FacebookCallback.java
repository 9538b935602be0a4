/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
