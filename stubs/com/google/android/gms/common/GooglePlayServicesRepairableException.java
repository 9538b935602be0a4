/* Stand-in for Google Play services' exception of that name (see AdvertisingIdClient). */
package com.google.android.gms.common;

/**
 * The body is empty here; the real exception carries a connection status code and a repair Intent.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
