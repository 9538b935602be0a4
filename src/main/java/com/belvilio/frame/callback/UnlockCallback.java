/*
 * Generic listener with three outcomes: success with a value, error, or cancel.
 */
package com.belvilio.frame.callback;

public interface UnlockCallback<T> {

	void onSuccess(T t);

	void onError(Error error);

	void onCancel();
}
