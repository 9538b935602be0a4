/*
 * A full-screen translucent dialog that holds only a spinner; the back key can dismiss it only
 * when cancelable is true, and touches outside never do.
 */
package com.belvilio.sdk.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 请求进行中的加载框；cancelable为true时可按返回键取消
 */
public class LoadingView extends Dialog {

	public LoadingView(Activity act, boolean cancelable) {
		super(act, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(new ProgressBar(act));
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}
}
