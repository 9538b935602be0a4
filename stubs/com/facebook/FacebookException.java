/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
