/*
 * Sends a click on the title bar's left icon to the builder's WebView as one step back; before
 * create the WebView is null and the click is ignored.
 */
package com.belvilio.sdk.view.dialog;

import android.view.View;

import com.belvilio.sdk.view.widget.UnlockTitleView;

class WebDialogTitleLeftClick implements UnlockTitleView.OnIvLeftClickListener{

	final WebDialog.Builder builder;

	WebDialogTitleLeftClick(WebDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
    public void onIvClick(View view) {
       if(builder.mWebView != null){
    	   builder.mWebView.goBack();
       }
    }
}
