/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * The stand-in's login and dialogs answer at once, from the call itself, so no result ever
 * comes back through an activity result: onActivityResult has nothing to hand on.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					// Returns false for every request code, where the SDK's manager hands a
					// matching result to its registered callback.
					return false;
				}
			};
		}
	}
}
