/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * App events only record that they were called.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

	/** times activateApp / onContextStop were called */
	public static int activateAppCalls;
	public static int contextStopCalls;

	public static synchronized void activateApp(Application application) {
		// Only counts here, where the SDK logs an activation event.
		activateAppCalls++;
	}

	public static synchronized void onContextStop() {
		contextStopCalls++;
	}
}
