/*
 * Shows the landscape or portrait splash layout in a dialog with the given theme; the back key
 * cannot close it, so code must dismiss it.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.belvilio.sdk.util.ResourceUtil;

/**
 * 闪屏：横屏或竖屏的闪屏图
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context, boolean isLandscape, int styleId) {
		super(context, styleId);
		setContentView(ResourceUtil.getLayoutIdentifier(context,
				isLandscape ? "unlock_dialog_splash_landscape" : "unlock_dialog_splash_portrait"));
		setCancelable(false);
	}
}
