/*
 * Keeps at most one loading dialog shared across ad requests, closes it when done, and shows a
 * toast for any error text.
 */
package com.belvilio.sdk.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.view.widget.LoadingView;

/**
 * 广告请求期间共用的加载框；结束时关闭，有错误信息时弹出提示
 */
public class LoadingUIHelper {
	private static LoadingView mLoadingView = null;

	public static void loadUI(Activity act, boolean done, String errorMsg) {
		if (!done) {
			// The null check stops repeated start calls from stacking dialogs.
			if (mLoadingView == null) {
				mLoadingView = new LoadingView(act, false);
				mLoadingView.show();
			}
		} else {
			if (mLoadingView != null) {
				mLoadingView.dismiss();
				// Clearing the field lets the next start call build a fresh dialog.
				mLoadingView = null;
			}
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastUtil.showRawMsg(act, errorMsg);
			}
		}
	}
}
