/*
 * Handles navigation and load events for the web dialog through the builder's shared fields. URLs
 * starting with one fixed payment prefix, or with "sms", go to other apps through ACTION_VIEW
 * intents, and every other URL loads in the WebView. Page start and finish show and hide the
 * progress bar, and main-frame load errors replace the page with the localized error page from
 * Builder.loadError.
 */
package com.belvilio.sdk.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.ToastUtil;

class WebDialogViewClient extends WebViewClient {

	final WebDialog.Builder builder;

	WebDialogViewClient(WebDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		BlackLog.showLogE("shouldOverrideUrlLoading -> " + url);
		// Returning true keeps the WebView from loading the URL itself. For example, sms:123 opens
		// a messaging app and returns true, while any other https page returns false and loads in
		// place.
		boolean loaded = true;
		if (url.startsWith("https://web-pay.line.me")) {
			loaded = true;
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setData(Uri.parse(url));
			view.getContext().startActivity(sendIntent);

		} else if (url.startsWith("sms")) {
			try {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setType("vnd.android-dir/mms-sms");
				sendIntent.setData(Uri.parse(url));
				view.getContext().startActivity(sendIntent);
				loaded = true;
			} catch (ActivityNotFoundException e) {
				// With no app to take the sms intent, a toast is shown and the WebView steps back;
				// loaded stays true, so the sms URL is still not loaded in place.
				ToastUtil.showByResName(builder.mAct, "unlock_sms_empty", true);
				builder.mWebView.goBack();
			}

		} else {
			loaded = false;
		}
		return loaded;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Shown on every page start, including the bundled error pages that loadError loads.
		builder.mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		BlackLog.showLogE("onPageFinished");
		builder.mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request,
			WebResourceResponse errorResponse) {
		// HTTP status errors are only logged, so the server's error page stays on screen.
		super.onReceivedHttpError(view, request, errorResponse);
		int code = errorResponse.getStatusCode();
		String encoding = errorResponse.getEncoding();
		BlackLog.showLogE("onReceivedHttpError code = " + code + " encoding = " + encoding);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
			WebResourceError error) {
		BlackLog.showLogE("onReceivedError request = "
				+ request.toString() + " error = " + error);
		// 检测网络连接请求异常 展示相应的异常页面
		// Only the page itself failing shows it, once: the error is not also passed on to the
		// older onReceivedError below.
		if (request.isForMainFrame()) {
			// The numeric error code is passed as a string, which loadError puts into the error
			// page's query.
			int errorCode = error.getErrorCode();
			 builder.loadError(errorCode+"");
		}

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// This older callback carries no frame information, so any error reported here swaps in
		// the error page.
		super.onReceivedError(view, errorCode, description, failingUrl);
		BlackLog.showLogE("onReceivedError errorCode = " + errorCode
				+ " description = " + description + " failingUrl = "
				+ failingUrl);
		 builder.loadError(errorCode+"");
	}
}
