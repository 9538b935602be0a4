/*
 * Stand-in for bolts' AppLinks (members called by the SDK only).
 * Reads the App Link target the way the App Links protocol puts it in an intent: the
 * "al_applink_data" bundle extra, key "target_url".
 */
package bolts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class AppLinks {

	public static Uri getTargetUrlFromInboundIntent(Context context, Intent intent) {
		Bundle appLinkData = intent.getBundleExtra("al_applink_data");
		String targetUrl = appLinkData == null ? null : appLinkData.getString("target_url");
		// Unlike bolts, sends no navigate-in measurement broadcast; context is unused.
		return targetUrl == null ? null : Uri.parse(targetUrl);
	}
}
