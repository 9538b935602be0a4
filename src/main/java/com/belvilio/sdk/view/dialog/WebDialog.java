/*
 * Shows a web page in a full-screen dialog and passes page-side navigation and payment requests
 * back to native code. Builder.create inflates the layout, wires the back key, the hidden title
 * bar, the progress bar and the WebView clients, registers JSInterface under the script name
 * "unlocksdk", and starts loading the URL. Callers then call show, which stretches the window to
 * fill its parent. Builder keeps the activity, WebView and progress bar in package fields that
 * WebDialogViewClient and WebDialogTitleLeftClick read, so create must run before those callbacks
 * fire. JSInterface methods are called off the UI thread, so its navigation methods post to the
 * activity, while its payment methods call the callback directly.
 */
package com.belvilio.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.widget.UnlockTitleView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *显示web类型的对话框
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebDialog extends Dialog {

	Context mContext;
	
	public WebDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	@Override
	public void show(){
		// Sizing runs after super.show, once the window is attached, so the match-parent width and
		// height replace the size set by the theme and layout.
		super.show();
		//设置宽高和全屏，使用window来设置宽高和全屏的
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}
	/**
	 *  使用建造者模式去创建WebDialog对象
	 */
	public static class Builder {
		/**
		 * web类型的对话框最上端显示的标题
		 */
		private String mTitleName;
		/**
		 * Set by create; the back-key handler and JSInterface act on this instance.
		 */
		private WebDialog mWebDialog;
		Activity mAct;
		String mUrl;
		/**
		 * Assigned only in create; reloadUrl and loadError use it without a null check, so they
		 * need create to have run first.
		 */
		WebView mWebView;
		/**
		 * Receives the page's payment results through JSInterface; it may be null, and every
		 * bridge method checks for that.
		 */
		UnlockCallback<String> mWebViewCallback;
		private UnlockTitleView mTitleView;
		ProgressBar mProgressBar;

		@Deprecated
		public Builder(Activity act,String titlename,String url,UnlockCallback<String> cb) {
			this.mAct = act;
			this.mTitleName = titlename;
			this.mUrl = url;
			this.mWebViewCallback = cb;

		}
		public Builder(Activity act,String url,UnlockCallback<String> cb) {
			this.mAct = act;
			this.mTitleName = "";
			this.mUrl = url;
			this.mWebViewCallback = cb;
		}
		@SuppressWarnings("deprecation")
		public WebDialog create() {
			LayoutInflater inflater = (LayoutInflater) mAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			mWebDialog = new WebDialog(mAct,ResourceUtil.getStyleIdentifer(mAct, "unlock_splashdialog_style"));
			View layout = inflater.inflate(ResourceUtil.getLayoutIdentifier(mAct, "unlock_web"), null);
			mWebDialog.setContentView(layout);
			// Cancelable is set, but the key listener below returns true for every back event, so
			// back never reaches the default cancel path.
			mWebDialog.setCancelable(true);
			mWebDialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// One press is handled on its key-down; its key-up is only consumed.
						if(event.getAction() != KeyEvent.ACTION_DOWN){
							return true;
						}
						// With history, the WebView's URL is compared with the current history
						// entry: equal URLs close the dialog and different ones step back one
						// page.
						if(mWebView.canGoBack()){
							WebBackForwardList forward = mWebView.copyBackForwardList();
							BlackLog.showLogE("onPageFinished  mUrl = "+forward.getCurrentItem().getUrl());
							
							boolean tag = mWebView.getUrl().equals(forward.getCurrentItem().getUrl());
							if(tag){
								mWebDialog.dismiss();
							}else{
								mWebView.goBack();
							}
							return true;
						}else{
							mWebDialog.dismiss();
							return true;
						}
					}
					// Keys other than back fall through to the dialog's default handling.
					return false;
				}
			});
			mTitleView  =  (UnlockTitleView) layout.findViewById(ResourceUtil.getIdIdentifier(mAct, "web_titleview"));
			mTitleView.setTitleContent(mTitleName);

			// The left-icon listener steps back one page, but the title view is hidden right
			// after, so only the progress bar and page show.
			mTitleView.setOnIvLeftClickListener(new WebDialogTitleLeftClick(this));
			mTitleView.setVisibility(View.GONE);
			mProgressBar = (ProgressBar) layout.findViewById(ResourceUtil.getIdIdentifier(mAct, "web_pb"));
			mWebView = (WebView) layout.findViewById(ResourceUtil.getIdIdentifier(mAct, "web_webview"));
			mWebView.setHorizontalScrollBarEnabled(false);
			// A wide viewport together with overview mode lays the page out at its own width and
			// zooms out to fit the screen.
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);//支持自适应手机屏幕的大小
			mWebView.getSettings().setJavaScriptEnabled(true);
			// Page script reaches JSInterface as window.unlocksdk; the bridge holds the dialog,
			// the WebView and the start URL so it can close, navigate or reload.
			mWebView.addJavascriptInterface(new JSInterface(mAct ,mWebDialog, mWebView, mUrl, mWebViewCallback),"unlocksdk");
			mWebView.setWebViewClient(new WebDialogViewClient(this));
			mWebView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					BlackLog.showLogE("onProgressChanged");
					// Progress runs from 0 to 100: for example, 40 shows the bar at 40 and 100
					// hides it. The view client's page start and finish callbacks also toggle the
					// bar.
					if (newProgress == 100) {
						mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
					} else {
						mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
						mProgressBar.setProgress(newProgress);//设置进度值
					}
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					BlackLog.showLogE("onReceivedTitle title = "+title);
				}
				
				@Override
				public void onReceivedIcon(WebView view, Bitmap icon) {
					BlackLog.showLogE("onReceivedIcon");
				}
				
				
			});
			// Loading starts inside create, before show, so the page may already be loading when
			// the dialog appears.
			mWebView.loadUrl(mUrl);
			return mWebDialog;
		}
		/***
		 * 重新加载当前url
		 */
		public void reloadUrl(){
			// Reloads the start URL, not the page currently shown.
			mWebView.loadUrl(mUrl);
		}
		public void loadError(String error_code){
			// The lowercased locale picks the page, so zh_CN becomes zh_cn, contains "zh_" and
			// loads the Chinese page, while en_US loads the English one. A bare "zh" with no
			// region has no underscore and gets English. The code goes to the bundled page as a
			// query parameter.
			String appLanguage = Locale.getDefault().toString().toLowerCase();
			//如果是中文
			if(appLanguage.contains("zh_")){
				mWebView.loadUrl("file:///android_asset/unlock/error_zh.html?error_code="+error_code);
			}else{
				mWebView.loadUrl("file:///android_asset/unlock/error_en.html?error_code="+error_code);
			}
		}

	}
	 /**
	  * js调用android接口
	  *
	  */
	public static class JSInterface {
		String mUrl;
		Activity mAct;
		WebDialog mDialog;
		WebView mWebView;
		int mCallbackState = 2;
		UnlockCallback<String>  mCallback;
		com.belvilio.frame.callback.Error mError = SDKConstants.NULL_ERR;
		/**
		 * Built in create from the builder's state; with a null activity the navigation methods do
		 * nothing.
		 */
		public JSInterface(Activity act,WebDialog webdialog,WebView webview,String url,UnlockCallback<String> cb){
			this.mAct = act;
			this.mDialog = webdialog;
			this.mWebView = webview;
			this.mUrl = url;
			this.mCallback =cb;
		}
        /**
          * web关闭对应的js方法
          */
        @JavascriptInterface  
        public  void webview_close() {  
        	BlackLog.showLogE("webview_close JSInterface");
        	mDialog.dismiss();
        }
        /**
         * 回到上一个页面对应的js方法
         */
        @JavascriptInterface  
        public  void webview_goback() {  
        	BlackLog.showLogE("webview_goback JSInterface");
        	// Bridge calls arrive off the UI thread, so WebView navigation is posted to the
        	// activity's UI thread, and it is skipped if the WebView is null by then.
        	if(mAct!=null){
        		mAct.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(mWebView != null){
							mWebView.goBack();
						}
					}
				});
        	}
        }
        /**
         * 重新加载当前页面对应的js方法
         */
        @JavascriptInterface  
        public  void webview_reload_link() { 
        	BlackLog.showLogE("webview_reload_link JSInterface");
        	if(mAct!=null){
        		mAct.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(mWebView!=null){
							// Loads the URL the dialog was opened with, not the current page.
							mWebView.loadUrl(mUrl);
						}
					}
				});
        	}
        }
        @JavascriptInterface  
        public  void webview_reload_newlink(final String new_url) {  
        	BlackLog.showLogE("webview_reload_newlink JSInterface new_url = "+new_url);
        	if(mAct!=null){
        		mAct.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(mWebView!=null){
							// Loads whatever URL the page passes in, in place of the current page.
							mWebView.loadUrl(new_url);
						}
					}
				});
        	}
        }
        /**
         * 支付成功对应的js方法
         */
        @JavascriptInterface
        public void webview_pay_success(){
        	BlackLog.showLogE("webview_pay_success JSInterface");
        	// Success is reported as the JSON string {"pay_type":"web"}. The dialog stays open
        	// here; closing it is left to webview_close.
        	if(mCallback!=null){
        		JSONObject json = new JSONObject();
        		try {
        			//表示是网页支付
					json.put("pay_type", "web");
				} catch (JSONException e) {
					e.printStackTrace();
				}
        		mCallback.onSuccess(json.toString());
        	}
        }
        /**
         * 支付失败对应的js方法
         */
        @JavascriptInterface
        public void webview_pay_fail(int errorcode,String errorcontent){
        	BlackLog.showLogE("webview_pay_fail JSInterface");
        	if(mCallback!=null){
        		// The page's code and message are wrapped in an Error for onError; nothing is
        		// dismissed.
        		mCallback.onError(new com.belvilio.frame.callback.Error(errorcode, errorcontent));
        	}
        }
        /**
         * 支付取消对应的js方法
         */
        @JavascriptInterface
        public void webview_pay_cancel(){
        	BlackLog.showLogE("webview_pay_cancel JSInterface");
        	if(mCallback!=null){
        		mCallback.onCancel();
        	}
        }
	}
}
