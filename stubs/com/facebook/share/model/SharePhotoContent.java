/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 */
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {

	private final List<SharePhoto> photos;

	private SharePhotoContent(Builder builder) {
		super(builder.contentUrl);
		this.photos = builder.photos;
	}

	public List<SharePhoto> getPhotos() {
		return photos;
	}

	public static final class Builder {
		private final List<SharePhoto> photos = new ArrayList<SharePhoto>();
		private Uri contentUrl;

		public Builder addPhoto(SharePhoto photo) {
			if (photo != null) {
				photos.add(photo);
			}
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(this);
		}
	}
}
