// Stand-in for Google sign-in's GoogleSignInOptions (Play services auth): the default options and
// their Builder only; the stand-in's sign-in screen asks for nothing more.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}

	public static final class Builder {
		/**
		 * The options argument is ignored here, while the real Builder copies it and also offers
		 * requestIdToken and requestEmail.
		 */
		public Builder(GoogleSignInOptions options) {
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
