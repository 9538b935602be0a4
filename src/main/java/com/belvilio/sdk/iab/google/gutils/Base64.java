/*
 * Encodes bytes as standard Base64 text without line breaks.
 */
package com.belvilio.sdk.iab.google.gutils;

public class Base64 {

	/** 标准Base64，不换行 */
	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
