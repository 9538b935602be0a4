/*
 * Stand-in for Google Play services' AdvertisingIdClient (members called by the SDK only).
 * There are no Play services on this machine, so it says so with its exception, as a device
 * without them would.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		throw new GooglePlayServicesNotAvailableException(1);
	}

	public static final class Info {
		private final String id;

		/**
		 * Takes only an id, while the library's Info also carries the limit-ad-tracking flag.
		 */
		public Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
