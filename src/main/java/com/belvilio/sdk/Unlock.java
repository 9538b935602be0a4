/*
 * Implements the SDK's public entry interface by logging each call's arguments and then handing
 * the work to a helper module. init points the network layer at the API URLs, sets debug mode, and
 * starts Facebook, the helpers and in-app billing. The role-report methods keep the current role
 * in the shared static SDKConstants.UNLOCK_ROLEDATA, upload a user log, and start or stop the
 * online reporter. The Facebook wrappers report a start and a success event and convert FbError
 * into the frame Error. The host activity must forward its lifecycle callbacks here so that
 * Adjust, Facebook, Vungle and screen recording receive them, and the ad calls catch
 * NoClassDefFoundError so the app can ship without the ad library.
 */
package com.belvilio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.adjust.sdk.Adjust;
import com.belvilio.IUnlock;
import com.belvilio.UnlockApplication;
import com.belvilio.UnlockSDK;
import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.frame.callback.UnlockRecordScreenCallback;
import com.belvilio.frame.data.UnlockAdjustBean;
import com.belvilio.sdk.ads.AdsHelper;
import com.belvilio.sdk.ads.VungleAdsHelper;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.AdjustBean;
import com.belvilio.sdk.entity.UnlockRoleData;
import com.belvilio.sdk.entity.request.LogUserRequestData;
import com.belvilio.sdk.facebook.UnlockFbApi;
import com.belvilio.sdk.facebook.callbacks.FbICallback;
import com.belvilio.sdk.facebook.entity.FbError;
import com.belvilio.sdk.facebook.entity.FbInviteResult;
import com.belvilio.sdk.facebook.entity.FbLikeResult;
import com.belvilio.sdk.facebook.entity.FbShareResult;
import com.belvilio.sdk.helper.InitHelper;
import com.belvilio.sdk.helper.LogReportHelper;
import com.belvilio.sdk.helper.MetadataHelper;
import com.belvilio.sdk.helper.OpenUrlHelper;
import com.belvilio.sdk.iab.IabApi;
import com.belvilio.sdk.iab.google.query.GetIabProductsHelper;
import com.belvilio.sdk.media.RecordScreenHelper;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.dialog.SplashDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 【入口Api】Unlock接口实现类
 *
 */

public class Unlock implements IUnlock {
	/**
	 * TAG is used both as the Android log tag and as the prefix of the message text.
	 */
	private static String TAG = "UnlockI";
	/**
	 * Appended to every LogI/LogE/LogD line together with UnlockSDK.SDK_VERSION_PACKAGE, so each
	 * log entry shows the SDK build that produced it.
	 */
	public static final int SDK_VERSION = 1320;
	
	
	/**
	 * 普通信息打印
	 * @param text
	 */
	private void LogI(String text) {
		// For text "login" the message reads "UnlockI:login <package version> - SDK_VERSION =
		// 1320". LogE and LogD build the same string and differ only in log level.
		Log.i(TAG, TAG + ":" + text + " " + UnlockSDK.SDK_VERSION_PACKAGE + " - SDK_VERSION = " + SDK_VERSION);
	}
	
	/**
	 * 错误信息打印
	 * @param text
	 */
	private void LogE(String text) {
		Log.e(TAG, TAG + ":" + text + " " + UnlockSDK.SDK_VERSION_PACKAGE + " - SDK_VERSION = " + SDK_VERSION);
	}
	
	/**
	 * 分析信息打印
	 * @param text
	 */
	private void LogD(String text) {
		Log.d(TAG, TAG + ":" + text + " " + UnlockSDK.SDK_VERSION_PACKAGE + " - SDK_VERSION = " + SDK_VERSION);
	}
	
	
	@Override
	public void init(Context context, boolean isFormal) {
		// The URL choice comes from UnlockApplication.isTestUrl, not from isFormal. isFormal only
		// drives debug mode: true turns debug off and false turns it on. URLs are refreshed before
		// the Facebook, helper and billing modules start.
		LogI("init -> isFormal = " + isFormal);
		//初始化进入URL
		NetUrlConfig.refreshApiUrl(UnlockApplication.isTestUrl);
		//配置Unlock接口是否将待处理日志发送到SDK控制台
		UnlockSDK.setDebug(!isFormal);
		
		//初始化Fb模块：Fb登录初始化、App Invite初始化
		UnlockFbApi.init(context);
		//初始化helper
		InitHelper.init(context);
		//初始化谷歌支付
		IabApi.getInstance().init(context);
	}
	
	@Override
	public void splash(Context context, boolean isLandscape) {
		LogI("splash -> isLandscape = " + isLandscape);
		// The dialog style is looked up by resource name at runtime, so a style named
		// unlock_splashdialog_style must exist in the host app's resources.
		final SplashDialog dialog = new SplashDialog(context, isLandscape, ResourceUtil.getStyleIdentifer(context, "unlock_splashdialog_style"));
		dialog.show();
		
		// A background thread waits 2000 ms and then closes the splash. If the sleep is
		// interrupted, the stack trace is printed and the dialog is not dismissed by this code.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					dialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void login(Activity act, UnlockCallback<String> callback) {
		LogI("login");
		// login returns nothing itself; the login result reaches the caller only through the
		// callback passed to LoginDialog.
		LoginDialog loginDialog = new LoginDialog(act, callback);
		loginDialog.show();
	}
	
	@Override
	public void pay(Activity act, String user_id, String money, String money_type, String game_name, 
			String server_id, String server_name, String role_id, String role_name, String role_level,
			String goods_id, String goods_name, String goods_desc,
			String third_goods_id, String third_goods_name,
			String cp_trade_sn, String ext_data,
			boolean isGameCurrency,UnlockCallback<String> callback) {
		// Every argument is logged and then passed unchanged to the IabApi singleton, the same
		// instance that init() initialised.
		LogI("pay -> user_id = "+user_id +" money = "+money + " money_type = "+money_type +
				" game_name = "+game_name + " server_id = "+server_id+" server_name = "+server_name+
				" role_id = "+role_id+" role_name = " + role_name+" role_level = "+role_level+
				" goods_id = "+goods_id+" goods_name = "+goods_name+" goods_desc = "+goods_desc +
				" third_goods_id = "+third_goods_id+" third_goods_name = "+third_goods_name 
				+ " cp_trade_sn = " + cp_trade_sn + " ext_data = " + ext_data +" isGameCurrency = " + isGameCurrency);
		
		//启动支付流程
		IabApi.getInstance().pay(act, 
				user_id, money, money_type, game_name, 
				server_id, server_name, role_id, role_name, role_level, 
				goods_id, goods_name, goods_desc, 
				third_goods_id, third_goods_name, cp_trade_sn,ext_data,
				isGameCurrency,callback);
	}
	
	@Override
	public void reportSelectServer(Context context, String user_id, 
			String game_name, String server_id, String server_name) {
		// Server selection happens before any role exists, so the three role fields are sent as
		// empty strings. This report leaves UNLOCK_ROLEDATA and the online reporter untouched.
		LogI("reportSelectServer -> user_id = "+user_id 
				+ " game_name = " + game_name
				+ " server_id = "+server_id +" server_name = "+server_name);
		
		//User日志上传
		LogReportHelper.userReport(context, LogUserRequestData.USER_TYPE_SELECT, 
				user_id, game_name, 
				server_id, server_name, 
				"", "", "");
	}
	
	@Override
	public void reportCreateRole(Context context, String user_id, 
			String game_name, String server_id, String server_name,  
			String role_id, String role_name, String role_level) {
		LogI("reportCreateRole -> user_id = "+user_id 
				+ " game_name = " + game_name
				+ " server_id = "+server_id +" server_name = "+server_name
				+ " role_id = "+role_id+" role_name = "+role_name+" role_level = "+role_level);
		// The shared role holder is created on first use. Each create, enter, level-up or quit
		// report then overwrites it with the latest values, so it always reflects the most recent
		// report.
		if (SDKConstants.UNLOCK_ROLEDATA == null) {
			SDKConstants.UNLOCK_ROLEDATA = new UnlockRoleData();
		}
		// The holder is updated before the upload and before the online reporter starts, so the
		// reporter sees the role just created.
		SDKConstants.UNLOCK_ROLEDATA.setRoleData(user_id, game_name, server_id, server_name, role_id, role_name, role_level);
		
		//User日志上传
		LogReportHelper.userReport(context, LogUserRequestData.USER_TYPE_CREATE, 
				user_id, game_name, 
				server_id, server_name, 
				role_id, role_name, role_level);
		
		//在线日志上报服务
		LogReportHelper.startUserOnlineHelper(context);
	}

	@Override
	public void reportEnterRole(Context context, String user_id, 
			String game_name, String server_id, String server_name, 
			String role_id, String role_name, String role_level) {
		// Follows the same order as reportCreateRole: store the role, upload an ENTER user log,
		// then start the online reporter.
		LogI("reportEnterRole -> user_id = "+user_id 
				+ " game_name = " + game_name
				+ " server_id = "+server_id +" server_name = "+server_name
				+ " role_id = "+role_id+" role_name = "+role_name+" role_level = "+role_level);
		if (SDKConstants.UNLOCK_ROLEDATA == null) {
			SDKConstants.UNLOCK_ROLEDATA = new UnlockRoleData();
		}
		SDKConstants.UNLOCK_ROLEDATA.setRoleData(user_id, game_name, server_id, server_name, role_id, role_name, role_level);
		
		//User日志上传
		LogReportHelper.userReport(context, LogUserRequestData.USER_TYPE_ENTER, 
				user_id, game_name, 
				server_id, server_name, 
				role_id, role_name, role_level);
		
		//在线日志上报服务
		LogReportHelper.startUserOnlineHelper(context);
	}
	
	@Override
	public void reportLevelUp(Context context, String user_id, 
			String game_name, String server_id, String server_name, 
			String role_id, String role_name, String role_level) {
		// Unlike create and enter, the level-up log is uploaded before the shared role data is
		// replaced. Afterwards the online reporter is started again.
		LogI("reportLevelUp -> user_id = "+user_id 
				+ " game_name = " + game_name
				+ " server_id = "+server_id +" server_name = "+server_name
				+ " role_id = "+role_id+" role_name = "+role_name+" role_level = "+role_level);
		
		//User日志上传
		LogReportHelper.userReport(context, LogUserRequestData.USER_TYPE_LEVELUP, 
				user_id, game_name, 
				server_id, server_name, 
				role_id, role_name, role_level);
		
		if (SDKConstants.UNLOCK_ROLEDATA == null) {
			SDKConstants.UNLOCK_ROLEDATA = new UnlockRoleData();
		}
		SDKConstants.UNLOCK_ROLEDATA.setRoleData(user_id, game_name, server_id, server_name, role_id, role_name, role_level);
		
		//在线日志上报服务
		LogReportHelper.startUserOnlineHelper(context);
	}

	@Override
	public void reportQuitRole(Context context, String user_id, 
			String game_name, String server_id, String server_name, 
			String role_id, String role_name, String role_level) {
		// The role data is stored and the QUIT log is uploaded before the online reporter is
		// stopped, which ends the cycle that create and enter started.
		LogI("reportQuitRole -> user_id = "+user_id 
				+ " game_name = " + game_name
				+ " server_id = "+server_id +" server_name = "+server_name
				+ " role_id = "+role_id+" role_name = "+role_name+" role_level = "+role_level);
		if (SDKConstants.UNLOCK_ROLEDATA == null) {
			SDKConstants.UNLOCK_ROLEDATA = new UnlockRoleData();
		}
		SDKConstants.UNLOCK_ROLEDATA.setRoleData(user_id, game_name, server_id, server_name, role_id, role_name, role_level);
		
		//User日志上传
		LogReportHelper.userReport(context, LogUserRequestData.USER_TYPE_QUIT, 
				user_id, game_name, 
				server_id, server_name, 
				role_id, role_name, role_level);
		
		//在线日志上报服务
		LogReportHelper.stopUserOnlineHelper();
	}
	
	@Override
	public void fbAppInvite(final Context context, final String user_id, String inviteAppLinkUrl, String invitePreviewImageUrl, String invitePromotionText, String invitePromotionCode, final UnlockCallback<Bundle> callback) {
		LogI("fbAppInvite -> user_id = "+user_id
				+ " inviteAppLinkUrl = "+inviteAppLinkUrl
				+ " invitePreviewImageUrl = "+invitePreviewImageUrl
				+ " invitePromotionText = "+invitePromotionText
				+ " invitePromotionCode = "+invitePromotionCode);
		// The last argument is 0 for the attempt, reported before the dialog opens. The matching
		// report with 1 is sent only from onSuccess; errors and cancels produce no second report.
		LogReportHelper.facebookReport(context, "appinvite", user_id, 0);
		UnlockFbApi.appInvite(context, inviteAppLinkUrl, invitePreviewImageUrl, invitePromotionText, invitePromotionCode, new FbICallback<FbInviteResult>() {
			@Override
			public void onSuccess(FbInviteResult result) {
				callback.onSuccess(result.getData());
				
				//Facebook日志上传
				LogReportHelper.facebookReport(context, "appinvite", user_id, 1);
			}
			@Override
			public void onError(FbError error) {
				// The Facebook error code becomes the state and its description becomes the
				// message, so callers handle Facebook failures through the same Error type as
				// other SDK calls.
				com.belvilio.frame.callback.Error err = new com.belvilio.frame.callback.Error();
				err.setState(error.getCode());
				err.setMsg(error.getDescription());
				callback.onError(err);
			}
			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
	}
	
	@Override
	public void fbLikePage(final Context context, final String user_id, final String likePageUrl, final UnlockCallback<Bundle> callback) {
		LogI("fbLikePage -> user_id = "+user_id
				+ " likePageUrl = "+likePageUrl);
		LogReportHelper.facebookReport(context, "likepage", user_id, 0);
		UnlockFbApi.likePage(context, likePageUrl, new FbICallback<FbLikeResult>() {
			@Override
			public void onSuccess(FbLikeResult result) {
				Bundle data = result.getData();
				// A missing completionGesture defaults to "cancel". Only "like" counts as success
				// and sends the success report. "cancel", "unlike" and any other value all end in
				// callback.onCancel().
				String gesture = data.getString("completionGesture", "cancel");
				if (gesture.equals("like")) {
					callback.onSuccess(data);
					
					//Facebook日志上传
					LogReportHelper.facebookReport(context, "likepage", user_id, 1);
				} else if (gesture.equals("cancel")) {
					callback.onCancel();
				} else if (gesture.equals("unlike")) {
					callback.onCancel();
				} else {
					callback.onCancel();
				}
			}
			@Override
			public void onError(FbError error) {
				// Converts the Facebook error into the frame Error in the same way the other
				// Facebook wrappers do.
				com.belvilio.frame.callback.Error err = new com.belvilio.frame.callback.Error();
				err.setState(error.getCode());
				err.setMsg(error.getDescription());
				callback.onError(err);
			}
			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
	}
	
	@Override
	public void fbShareLink(final Context context, final String user_id, String linkContentTitle, String linkContentUrl, String linkContentDescription, String linkImageUrl, final UnlockCallback<String> callback) {
		LogI("fbShareLink -> user_id = "+user_id
				+ " linkContentTitle = " + linkContentTitle
				+ " linkContentUrl = " + linkContentUrl
				+ " linkContentDescription = " + linkContentDescription
				+ " linkImageUrl = " + linkImageUrl);
		// Records the share attempt with 0; the success report with 1 follows only in onSuccess.
		LogReportHelper.facebookReport(context, "sharelink", user_id, 0);
		UnlockFbApi.shareLink(context, linkContentTitle, linkContentUrl, linkContentDescription, linkImageUrl, new FbICallback<FbShareResult>() {
			@Override
			public void onSuccess(FbShareResult result) {
				// The success value handed to the caller is the post id returned by Facebook, not
				// a Bundle.
				callback.onSuccess(result.getPostId());
				
				//Facebook日志上传
				LogReportHelper.facebookReport(context, "sharelink", user_id, 1);
			}
			@Override
			public void onError(FbError error) {
				com.belvilio.frame.callback.Error err = new com.belvilio.frame.callback.Error();
				err.setState(error.getCode());
				err.setMsg(error.getDescription());
				callback.onError(err);
			}
			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
	}
	
	@Override
	public void fbSharePhoto(final Context context, final String user_id, Bitmap sharedPhoto, String sharedContentUrl, final UnlockCallback<String> callback) {
		LogI("fbSharePhoto -> user_id = "+user_id
				+ " sharedPhoto = " +sharedPhoto
				+ " sharedContentUrl = " + sharedContentUrl);
		// Uses the same attempt/success reporting as the link share, under the event name
		// "sharephoto".
		LogReportHelper.facebookReport(context, "sharephoto", user_id, 0);
		UnlockFbApi.sharePhoto(context, sharedPhoto, sharedContentUrl, new FbICallback<FbShareResult>() {
			@Override
			public void onSuccess(FbShareResult result) {
				// As with shareLink, success gives the caller the post id string.
				callback.onSuccess(result.getPostId());
				
				//Facebook日志上传
				LogReportHelper.facebookReport(context, "sharephoto", user_id, 1);
			}
			@Override
			public void onError(FbError error) {
				com.belvilio.frame.callback.Error err = new com.belvilio.frame.callback.Error();
				err.setState(error.getCode());
				err.setMsg(error.getDescription());
				callback.onError(err);
			}
			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
	}

	@Override
	public boolean advertReady(Activity act, String user_id, UnlockAdsCallback callback) {
		LogI("AdvertReady -> user_id = " + user_id);
		// Stays false when the ads classes cannot be loaded, so callers see "not ready" instead of
		// a crash.
		boolean result = false;
		try {
			// NoClassDefFoundError is raised when AdsHelper or its dependencies are not on the
			// classpath; catching it lets the SDK run without the ads jar.
			result = AdsHelper.initReady(act, user_id, callback);
		} catch (NoClassDefFoundError e) {
			LogE("AdvertReady -> NoClassDefFoundError -> 缺少Ads.jar");
		}
		return result;
	}

	@Override
	public void advertShow(Activity act, String user_id) {
		LogI("AdvertShow -> user_id = " + user_id);
		try {
			// When the ad library is absent this call does nothing except write an error log.
			AdsHelper.showAds(act, user_id);
		} catch (NoClassDefFoundError e) {
			LogE("advertShow -> NoClassDefFoundError -> 缺少Ads.jar");
		}
	}
	
	@Override
	public boolean recordScreenInit(Activity act, String user_id, UnlockRecordScreenCallback callback) {
		LogI("recordscreenInit -> user_id = " + user_id);
		// An empty string is passed as the third argument. The boolean comes straight from
		// RecordScreenHelper.init.
		return RecordScreenHelper.init(act, user_id, "", callback);
	}

	@Override
	public void recordScreenExecute(Activity act, String user_id) {
		LogI("recordscreenExecute -> user_id = " + user_id);
		// Recording started here later returns through onActivityResult and
		// onRequestPermissionsResult, which are forwarded to the same helper.
		RecordScreenHelper.execute(act, user_id);
	}

	@Override
	public void openLinks(Activity act, String pageUrl) {
		LogI("openLinks -> pageUrl = " + pageUrl);
		OpenUrlHelper.openUrl(act, pageUrl);
	}

	@Override
	public UnlockAdjustBean getAdjustBean(Context context) {
		LogI("getAdjustBean");
		// AdjustBean reads its values using the context, and only its HashMap is handed on,
		// wrapped in the frame-level UnlockAdjustBean type.
		AdjustBean bean = new AdjustBean(context);
		HashMap<String, String> beanMap = bean.getHashMap();
		UnlockAdjustBean adjustBean = new UnlockAdjustBean(beanMap);
		return adjustBean;
	}
	@Override
	public void getGoogleProducts(Context context,ArrayList<String> googleProductIDs,UnlockCallback<HashMap<String,String>> callback){
		LogI("getGoogleProducts");
		// A new helper is built for each request. The product details arrive asynchronously
		// through the callback as a String-to-String map.
		GetIabProductsHelper googleIabHelper = new GetIabProductsHelper(context,googleProductIDs,callback);
		googleIabHelper.execute();
	}

	/**
	 * Returns "" unless the game id from metadata and all six arguments are non-empty. Each pair
	 * is added with a leading "&", so API_FB_SHARE_LINK must already hold a query part. Values are
	 * URL-encoded.
	 */
	public String getFbShareLink(Context context, String user_id, String server_id, String role_id, String role_name, String role_level, String invite_code) {
		// The game id comes from the app's metadata, not from the caller, so a missing metadata
		// entry makes the method return "".
		String game_id = MetadataHelper.getUnlockGameId(context);
		String url = "";
		if (!TextUtils.isEmpty(game_id) && !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(server_id) && !TextUtils.isEmpty(role_id) 
				&& !TextUtils.isEmpty(role_name) && !TextUtils.isEmpty(role_level) && !TextUtils.isEmpty(invite_code)) {
			// Example: role_name "Red Fox" is appended as "&role_name=Red%20Fox", because
			// Uri.encode turns the space into %20.
			url = new StringBuilder().append(NetUrlConfig.API_FB_SHARE_LINK)
					.append("&game_id=").append(Uri.encode(game_id))
					.append("&user_id=").append(Uri.encode(user_id))
					.append("&server_id=").append(Uri.encode(server_id))
					.append("&role_id=").append(Uri.encode(role_id))
					.append("&role_name=").append(Uri.encode(role_name))
					.append("&role_level=").append(Uri.encode(role_level))
					.append("&invite_code=").append(Uri.encode(invite_code)).toString();
		}
		return url;
	}
	
	@Override
	public void onCreate(Activity act, Bundle savedInstanceState) {
		// Only Facebook needs setup at creation; savedInstanceState is ignored.
		LogI("onCreate");
		//Facebook启动
		UnlockFbApi.onCreate(act);
	}

	@Override
	public void onStart(Activity act) {
		// Logs only.
		LogI("onStart");
	}

	@Override
	public void onResume(Activity act) {
		LogI("onResume");
		try {
			// Vungle is optional like the other ad classes, so its resume is guarded. Adjust and
			// Facebook are called directly.
			VungleAdsHelper.onResume();
		} catch (NoClassDefFoundError e) {
			LogE("onResume -> NoClassDefFoundError -> 缺少Ads.jar");
		}
		LogD("Adjust - Adjust.onResume()");
		// Adjust.onResume here is paired with Adjust.onPause in onPause, so the host must forward
		// both lifecycle calls.
		Adjust.onResume();
		LogD("Facebook - UnlockFbApi.onResume()");
		UnlockFbApi.onResume(act);
	}

	@Override
	public void onPause(Activity act) {
		LogI("onPause");
		try {
			// The ad pause is guarded against NoClassDefFoundError, the same way as in onResume.
			VungleAdsHelper.onPause();
		} catch (NoClassDefFoundError e) {
			LogE("onResume -> NoClassDefFoundError -> 缺少Ads.jar");
		}
		LogD("Adjust - Adjust.onPause()");
		// Adjust is paused after the guarded ad call, so a missing ads jar does not stop the
		// Adjust call.
		Adjust.onPause();
	}

	@Override
	public void onStop(Activity act) {
		LogI("onStop");
		LogD("Facebook - AppEventsLogger.onStop()");
		// Facebook receives onStop here; it has no onPause call in this class.
		UnlockFbApi.onStop(act);
	}

	@Override
	public void onDestroy(Activity act) {
		LogI("onDestroy");
		try {
			// Vungle cleanup is guarded because the ad library may be absent.
			VungleAdsHelper.onDestroy();
		} catch (NoClassDefFoundError e) {
			LogE("onResume -> NoClassDefFoundError -> 缺少Ads.jar");
		}
		// Screen-recording cleanup sits outside the try, so it runs even when the Vungle classes
		// are missing.
		RecordScreenHelper.onDestroy();
	}

	@Override
	public void onNewIntent(Activity act, Intent intent) {
		// Logs only; the intent is not used.
		LogI("onNewIntent");
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		LogI("onActivityResult");
		//多媒体回调
		RecordScreenHelper.onActivityResult(act, requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Activity act, Bundle outState) {
		// Logs only; nothing is written into outState.
		LogI("onSaveInstanceState");
	}

	@Override
	public void dispatchTouchEvent(Activity act, MotionEvent ev){
		// Logs at info level on each forwarded touch event; the event itself is not used.
		LogI("dispatchTouchEvent");
	}
	

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to RecordScreenHelper, which may need permissions before it
		// can record.
		LogI("onRequestPermissionsResult");
		//多媒体回调
		RecordScreenHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
}
