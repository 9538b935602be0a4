/*
 * Immutable share result: the constructor stores the post id and getPostId returns it unchanged.
 */
package com.belvilio.sdk.facebook.entity;

/**
 * Facebook分享结果，postId为分享生成的帖子id
 */
public class FbShareResult {
	private final String postId;

	public FbShareResult(String postId) {
		this.postId = postId;
	}

	public String getPostId() {
		return postId;
	}
}
