/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * There is no deferred link to fetch here: the fetch only records that it was called.
 */
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {

	/** times fetchDeferredAppLinkData was called */
	public static int fetchCalls;

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	public static synchronized void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
		// The handler is never called, unlike in the SDK.
		fetchCalls++;
	}
}
