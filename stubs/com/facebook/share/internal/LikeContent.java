/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 */
package com.facebook.share.internal;

public class LikeContent {

	private final String objectId;

	private LikeContent(Builder builder) {
		this.objectId = builder.objectId;
	}

	public String getObjectId() {
		return objectId;
	}

	public static class Builder {
		private String objectId;

		public Builder setObjectId(String objectId) {
			this.objectId = objectId;
			return this;
		}

		public LikeContent build() {
			return new LikeContent(this);
		}
	}
}
