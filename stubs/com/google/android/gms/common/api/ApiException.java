// Stand-in for Play services' ApiException (com.google.android.gms.common.api): a failed call's
// status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	private final int mStatusCode;

	/** Stand-in only: the real one takes a Status. */
	public ApiException(int statusCode) {
		super(statusCode + ": ");
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
