/*
 * Static wrapper over the Facebook SDK. init sets the SDK up, and onCreate, onResume and onStop
 * hook the activity lifecycle to app links and event logging. Each login, share, invite or like
 * call first stores its callback in FbICallbackRegister, then launches FbUtilActivity with its
 * arguments, so the callback is in place before the activity starts. Link sharing, invites and
 * likes also run initialLogOut first, which may log out once per process depending on the stored
 * login flag. Photo sharing instead requires the Facebook app to be installed.
 */
package com.belvilio.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.belvilio.sdk.facebook.callbacks.FbICallback;
import com.belvilio.sdk.facebook.entity.FbInviteResult;
import com.belvilio.sdk.facebook.entity.FbLikeResult;
import com.belvilio.sdk.facebook.entity.FbLoginResult;
import com.belvilio.sdk.facebook.entity.FbShareResult;
import com.belvilio.sdk.facebook.helper.FbICallbackRegister;
import com.belvilio.sdk.facebook.helper.FbLogger;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.BlackUtil;
import com.belvilio.sdk.util.ToastUtil;

import java.util.Arrays;

/**
 * 对UtilActivity外层的包装<br>
 * 
 */
public class UnlockFbApi {
	
	/** 标记是否为初次访问facebook sdk*/
	private static boolean initialVisit = true;
	
	/**
	 * Facebook sdk初始化<br>
	 * <br>
	 */
	public static void init(Context context) {
		FbLogger.d("UnlockFbApi initFacebookSDK() called, TID = " + Thread.currentThread().getId());		
		// Initializes the SDK with the given context; other calls here such as AccessToken lookups
		// rely on it. The log line records the calling thread id.
		FacebookSdk.sdkInitialize(context);
	}
	
	public static void onCreate(Activity act) {
		// Reads an app-link target from the launching intent. Only when none is present does it
		// ask the SDK to fetch deferred app-link data asynchronously.
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(act, act.getIntent());
		if (targetUrl != null) {
			
			BlackLog.showLogV("fb facebook", "App Link Target URL: " + targetUrl.toString());
		} else {
			AppLinkData.fetchDeferredAppLinkData(act, new AppLinkData.CompletionHandler() {
			    @Override
			    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
			    }
			});
		}
	}
	
	public static void onResume(Activity act){
		// activateApp records app activation for event logging. onStop pairs with it through
		// onContextStop.
		AppEventsLogger.activateApp(act.getApplication());
	}
	
	public static void onStop(Activity act){
		AppEventsLogger.onContextStop();
	}

	/**
	 * UnlockFbApi是个全局静态类，本方法启动透明的UtilActivity，供其getActivityResult方法调用，
	 * 不必担心本方法会用startActivity()跳转违反不能默认启动多个Activity原则，并最终将登录结果回调给上级（Context）
	 */
	public static void logInWithReadPermissions(Context context, String[] permissions, FbICallback<FbLoginResult> callback) {
		FbLogger.d("UnlockFbApi logInWithReadPermissions() called, TID = " + Thread.currentThread().getId());
		FbLogger.d("permissions = " + Arrays.toString(permissions));
		//直接调用透明Activity的方法来登录
		FbICallbackRegister.getInstance().registerLoginCallback(callback);
		FbUtilActivity.launchForLogInWithReadPermissions(context, permissions);
		
	}
	
	public static void logInWithReadPermissions(Context context, FbICallback<FbLoginResult> callback) {
		// Passes an empty permission array rather than null, so the permission log prints "[]".
		logInWithReadPermissions(context, new String[0], callback);
	}
	
	public static void logInWithPublishPermissions(Context context, String[] permissions, FbICallback<FbLoginResult> callback) {
		FbLogger.d("UnlockFbApi logInWithPublishPermissions() called, TID = " + Thread.currentThread().getId());
		FbLogger.d("permissions = " + Arrays.toString(permissions));
		//直接调用透明Activity的方法来登录
		FbICallbackRegister.getInstance().registerLoginCallback(callback);
		FbUtilActivity.launchForLogInWithPublishPermissions(context, permissions);
		
	}

	public static void shareLink(Context context, String linkContentTitle, String linkContentUrl, String linkContentDescription, String linkImageUrl, FbICallback<FbShareResult> callback) {
		FbLogger.d("UnlockFbApi shareLinkContent() called, TID = " + Thread.currentThread().getId());
		FbLogger.d("linkContentUrl = " + linkContentUrl);
		
		// Runs before the callback is registered and the launch happens, so on first use a login
		// left from another method may be cleared.
		initialLogOut(context);
		FbICallbackRegister.getInstance().registerShareCallback(callback);
		FbUtilActivity.launchForShareLinkContentUrl(context, linkContentTitle, linkContentUrl, linkContentDescription, linkImageUrl);
	}
	
	public static void sharePhoto(Context context, Bitmap sharedPhoto, String photoContentUrl, FbICallback<FbShareResult> callback) {
		FbLogger.d("UnlockFbApi sharePhoto() called, TID = " + Thread.currentThread().getId());
		// Checks whether package com.facebook.katana is installed. If not, it shows a toast from a
		// string resource, and the callback is neither registered nor called.
		if(BlackUtil.isAvilible(context, "com.facebook.katana")){
			FbICallbackRegister.getInstance().registerShareCallback(callback);
			FbUtilActivity.launchForSharePhoto(context, sharedPhoto, photoContentUrl);
		}else{
			ToastUtil.showByResName(context, "unlock_facebook_uninstall");
		}
		
	}
	
	public static void appInvite(Context context, String inviteAppLinkUrl, String invitePreviewImageUrl, String invitePromotionText, String invitePromotionCode, FbICallback<FbInviteResult> callback) {
		FbLogger.d("UnlockFbApi appInvite() called, TID = " + Thread.currentThread().getId());
		FbLogger.d("inviteAppLinkUrl = " + inviteAppLinkUrl + ", invitePreviewImageUrl = " + invitePreviewImageUrl);
		initialLogOut(context);
		
		FbICallbackRegister.getInstance().registerAppInviteCallback(callback);
		FbUtilActivity.launchForAppInvite(context, inviteAppLinkUrl, invitePreviewImageUrl, invitePromotionText, invitePromotionCode);
	}

	public static void likePage(Context context, String likePageUrl, FbICallback<FbLikeResult> callback) {
		FbLogger.d("UnlockFbApi likePage() called, TID = " + Thread.currentThread().getId());
		initialLogOut(context);
		
		FbICallbackRegister.getInstance().registerLikePageCallback(callback);
		FbUtilActivity.launchForLikePage(context, likePageUrl);
	}
	
	public static boolean isLogin(){
		FbLogger.d("UnlockFbApi isLogin() called, TID = " + Thread.currentThread().getId());
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		Profile profile = Profile.getCurrentProfile();
		// Counts as logged in only when both the token and the profile exist and the token is not
		// expired. For example, a valid token with a null profile returns false.
		return !(accessToken == null || profile == null) && !accessToken.isExpired();
	}
	
	public static void logOut(){
		FbLogger.d("UnlockFbApi logOut() called, TID = " + Thread.currentThread().getId());
		// Clears the SDK's login state. initialLogOut also calls this.
		LoginManager.getInstance().logOut();
	}
	
	/**
	 * Acts once per process. The first share, invite or like call logs out of Facebook unless the
	 * stored login flag is 2; later calls skip this.
	 */
	private static void initialLogOut(Context context){
		/*****************初次进入sdk时更换用户登录方式，则退出上次登录账号*******************/
		if(initialVisit){
			if(AccountInfoHelper.getLoginSuccessFlag(context) == 2){
				//游客登录，保持原有状态
			}else{
				//其他登录方式 退出上次登录方式
				logOut();
			}
			initialVisit = false;
		}
	}
}
