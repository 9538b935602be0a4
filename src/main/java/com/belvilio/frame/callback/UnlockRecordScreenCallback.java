/*
 * Screen-recording listener: start, stop with a path string, or error.
 */
package com.belvilio.frame.callback;

public interface UnlockRecordScreenCallback {

	void onRecordScreenStart();

	void onRecordScreenStop(String path);

	void onRecordScreenError();
}
