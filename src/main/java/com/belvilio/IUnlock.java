/*
 * Declares the whole surface a game calls: setup, login, payment, role and server reports,
 * Facebook actions, ads, screen recording, links, and forwarding of Activity lifecycle events.
 * Most results come back later through UnlockCallback, UnlockAdsCallback or
 * UnlockRecordScreenCallback, not as return values. The exceptions are the two boolean checks and
 * getAdjustBean.
 */
package com.belvilio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.frame.callback.UnlockRecordScreenCallback;
import com.belvilio.frame.data.UnlockAdjustBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏调用的SDK接口，由UnlockSDK.getInstance()获得
 */
public interface IUnlock {

	void init(Context context, boolean isFormal);

	void splash(Context context, boolean isLandscape);

	void login(Activity act, UnlockCallback<String> callback);

	/**
	 * Every order field, money and role_level included, is a String. The outcome arrives as a
	 * String through the UnlockCallback, with failures as an Error.
	 */
	void pay(Activity act, String user_id, String money, String money_type, String game_name,
			String server_id, String server_name, String role_id, String role_name, String role_level,
			String goods_id, String goods_name, String goods_desc,
			String third_goods_id, String third_goods_name,
			String cp_trade_sn, String ext_data,
			boolean isGameCurrency, UnlockCallback<String> callback);

	void reportSelectServer(Context context, String user_id, String game_name, String server_id, String server_name);

	/**
	 * The create, enter, level-up and quit reports take the same server and role fields.
	 * reportSelectServer above sends only user, game and server.
	 */
	void reportCreateRole(Context context, String user_id, String game_name, String server_id, String server_name,
			String role_id, String role_name, String role_level);

	void reportEnterRole(Context context, String user_id, String game_name, String server_id, String server_name,
			String role_id, String role_name, String role_level);

	void reportLevelUp(Context context, String user_id, String game_name, String server_id, String server_name,
			String role_id, String role_name, String role_level);

	void reportQuitRole(Context context, String user_id, String game_name, String server_id, String server_name,
			String role_id, String role_name, String role_level);

	/**
	 * Invite and like results arrive as a Bundle, the same type that FbInviteResult and
	 * FbLikeResult carry. The two share methods below report a String instead.
	 */
	void fbAppInvite(Context context, String user_id, String inviteAppLinkUrl, String invitePreviewImageUrl,
			String invitePromotionText, String invitePromotionCode, UnlockCallback<Bundle> callback);

	void fbLikePage(Context context, String user_id, String likePageUrl, UnlockCallback<Bundle> callback);

	void fbShareLink(Context context, String user_id, String linkContentTitle, String linkContentUrl,
			String linkContentDescription, String linkImageUrl, UnlockCallback<String> callback);

	void fbSharePhoto(Context context, String user_id, Bitmap sharedPhoto, String sharedContentUrl, UnlockCallback<String> callback);

	/**
	 * advertShow takes no callback, so show events can only reach the callback given here; the
	 * ready check therefore has to come first.
	 */
	boolean advertReady(Activity act, String user_id, UnlockAdsCallback callback);

	void advertShow(Activity act, String user_id);

	/**
	 * recordScreenExecute likewise takes no callback and depends on the one passed here.
	 */
	boolean recordScreenInit(Activity act, String user_id, UnlockRecordScreenCallback callback);

	void recordScreenExecute(Activity act, String user_id);

	void openLinks(Activity act, String pageUrl);

	/**
	 * The only getter that returns data directly rather than through a callback.
	 */
	UnlockAdjustBean getAdjustBean(Context context);

	/**
	 * Product IDs go in as a list and come back as a String-to-String map through the callback.
	 */
	void getGoogleProducts(Context context, ArrayList<String> googleProductIDs, UnlockCallback<HashMap<String, String>> callback);

	/**
	 * Each forwarding method is named after the Activity callback it mirrors and receives the
	 * game's Activity.
	 */
	void onCreate(Activity act, Bundle savedInstanceState);

	void onStart(Activity act);

	void onResume(Activity act);

	void onPause(Activity act);

	void onStop(Activity act);

	void onDestroy(Activity act);

	void onNewIntent(Activity act, Intent intent);

	void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

	void onSaveInstanceState(Activity act, Bundle outState);

	/**
	 * Returns nothing, so it cannot mark the event as consumed or stop it from reaching the game.
	 */
	void dispatchTouchEvent(Activity act, MotionEvent ev);

	/**
	 * The only forwarding method that takes no Activity.
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
