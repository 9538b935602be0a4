/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * Title, description and image are taken and not read by anything here.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

	private ShareLinkContent(Builder builder) {
		super(builder.contentUrl);
	}

	public static final class Builder {
		private Uri contentUrl;

		public Builder setContentTitle(String contentTitle) {
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
