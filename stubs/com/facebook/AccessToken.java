/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * The host (a test) sets the current token; the login stand-in answers with it.
 */
package com.facebook;

import java.util.Collection;
import java.util.Date;

public final class AccessToken {

	private static AccessToken currentAccessToken;

	private final String token;
	private final String userId;
	private final Date expires;

	/** null expirationTime: never expires */
	public AccessToken(String accessToken, String applicationId, String userId, Collection<String> permissions,
			Collection<String> declinedPermissions, AccessTokenSource accessTokenSource, Date expirationTime, Date lastRefreshTime) {
		// Only the token, user id and expiry are kept here, while the SDK's own constructor also
		// rejects an empty token, application id or user id.
		this.token = accessToken;
		this.userId = userId;
		this.expires = expirationTime;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isExpired() {
		return expires != null && new Date().after(expires);
	}
}
