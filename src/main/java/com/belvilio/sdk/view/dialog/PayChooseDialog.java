/*
 * Shows the payment-channel choice in a full-screen dialog that outside touches cannot close,
 * handing the purchase data, third-party pay URL and callback to a PayChooseLayout that builds the
 * screen. The only logic kept here is telling the callback when the user presses back.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.entity.UnlockPayData;
import com.belvilio.sdk.view.layout.PayChooseLayout;

public class PayChooseDialog extends Dialog{
	
	/**
	 * 渠道选择页面
	 */
	
	private Activity mGameAct;
	private PayChooseLayout mPayChooseLayout;
	/**
	 * Set in displayPayChooseLayout to the same callback the layout receives, before the layout is
	 * built; if null was passed, back presses notify no one.
	 */
	UnlockCallback<String> mCallback = null;

	public PayChooseDialog(Activity act,UnlockPayData purchaseInfo, String third_payurl,UnlockCallback<String> callback) {
		super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mGameAct = act;
		init(purchaseInfo,third_payurl,callback);
		// Added after init, so the layout is already built when the key listener is installed.
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the first back key-down calls onCancel, not its key-up or key repeats.
				// Returning false still lets the dialog handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0
				) {
					if (mCallback != null) {
						mCallback.onCancel();
					}
				}
				return false;
			}
		});
	}

	private void init(UnlockPayData purchaseInfo,String third_payurl, UnlockCallback<String> callback) {
		setCanceledOnTouchOutside(false);
		displayPayChooseLayout(purchaseInfo,third_payurl,callback);
	}


	private void displayPayChooseLayout(UnlockPayData purchaseInfo,String third_payurl,UnlockCallback<String> callback) {
		this.mCallback = callback;
		mPayChooseLayout = new PayChooseLayout(this,this.mGameAct,purchaseInfo,third_payurl,callback);
		mPayChooseLayout.init(this);
	}

}
