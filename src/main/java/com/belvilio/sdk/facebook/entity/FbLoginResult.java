/*
 * Immutable pair taken from a Facebook login's access token: the token string and the user ID,
 * filled in by FbUtilActivity's login handler.
 */
package com.belvilio.sdk.facebook.entity;

/**
 * Facebook登录结果：access token与Facebook用户id，登录时发给服务器
 */
public class FbLoginResult {
	private final String accessToken;
	private final String userId;

	public FbLoginResult(String accessToken, String userId) {
		this.accessToken = accessToken;
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getUserId() {
		return userId;
	}
}
