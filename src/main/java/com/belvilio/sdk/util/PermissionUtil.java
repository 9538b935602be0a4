/*
 * Reports whether the app holds the READ_PHONE_STATE runtime permission, by comparing
 * ContextCompat's check result with PERMISSION_GRANTED.
 */
package com.belvilio.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

	public static boolean isReadPhoneStatePermissionGranted(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}
}
