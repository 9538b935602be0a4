/*
 * Opens a url in a new WebDialog shown over the given Activity.
 */
package com.belvilio.sdk.helper;

import android.app.Activity;

import com.belvilio.sdk.view.dialog.WebDialog;

/**
 * 在SDK的网页对话框中为玩家打开链接
 */
public class OpenUrlHelper {

	public static void openUrl(Activity act, String url) {
		new WebDialog.Builder(act, url, null).create().show();
	}
}
