/*
 * Runs one Facebook SDK call per launch inside a short-lived Activity. A static launchFor method
 * packs the action name and its arguments into Intent extras. onCreate unpacks them, registers a
 * ResultHandler on a fresh CallbackManager, and opens the login flow or dialog. The SDK sends its
 * outcome back through onActivityResult to that handler, which takes the matching callback from
 * FbICallbackRegister, converts the result, calls the callback, and finishes. The caller therefore
 * has to register its callback before launching.
 */
package com.belvilio.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.belvilio.sdk.facebook.callbacks.FbICallback;
import com.belvilio.sdk.facebook.entity.FbError;
import com.belvilio.sdk.facebook.entity.FbInviteResult;
import com.belvilio.sdk.facebook.entity.FbLikeResult;
import com.belvilio.sdk.facebook.entity.FbLoginResult;
import com.belvilio.sdk.facebook.entity.FbShareResult;
import com.belvilio.sdk.facebook.helper.FbICallbackRegister;
import com.belvilio.sdk.facebook.helper.FbLogger;

import java.util.Arrays;

/**
 * 透明Activity：在onCreate中执行Intent指定的Facebook调用（登录、分享、邀请、点赞），
 * 把结果、错误或取消交给FbICallbackRegister中登记的回调，然后结束
 */
public class FbUtilActivity extends Activity {

	/**
	 * Extra keys shared by the launch helpers and onCreate. Each action reads only the keys its
	 * helper wrote, and EXTRA_URL holds the link, photo content URL, app link or like object ID
	 * depending on the action.
	 */
	private static final String EXTRA_ACTION = "fb_action";
	private static final String EXTRA_PERMISSIONS = "fb_permissions";
	private static final String EXTRA_TITLE = "fb_title";
	private static final String EXTRA_URL = "fb_url";
	private static final String EXTRA_DESCRIPTION = "fb_description";
	private static final String EXTRA_IMAGE_URL = "fb_image_url";
	private static final String EXTRA_PHOTO = "fb_photo";
	private static final String EXTRA_PROMOTION_TEXT = "fb_promotion_text";
	private static final String EXTRA_PROMOTION_CODE = "fb_promotion_code";

	/**
	 * Action names. A missing or unknown action makes onCreate finish at once without calling
	 * anything back.
	 */
	private static final String ACTION_LOGIN_READ = "login_read";
	private static final String ACTION_LOGIN_PUBLISH = "login_publish";
	private static final String ACTION_SHARE_LINK = "share_link";
	private static final String ACTION_SHARE_PHOTO = "share_photo";
	private static final String ACTION_APP_INVITE = "app_invite";
	private static final String ACTION_LIKE_PAGE = "like_page";

	/**
	 * Created anew in every onCreate, so results reach only the handlers this instance registered.
	 */
	private CallbackManager callbackManager;

	public static void launchForLogInWithReadPermissions(Context context, String[] permissions) {
		// The permission array must not be null, because onCreate passes it straight to
		// Arrays.asList.
		launch(context, intent(context, ACTION_LOGIN_READ).putExtra(EXTRA_PERMISSIONS, permissions));
	}

	public static void launchForLogInWithPublishPermissions(Context context, String[] permissions) {
		launch(context, intent(context, ACTION_LOGIN_PUBLISH).putExtra(EXTRA_PERMISSIONS, permissions));
	}

	public static void launchForShareLinkContentUrl(Context context, String title, String url, String description, String imageUrl) {
		launch(context, intent(context, ACTION_SHARE_LINK).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url)
				.putExtra(EXTRA_DESCRIPTION, description).putExtra(EXTRA_IMAGE_URL, imageUrl));
	}

	/**
	 * The Bitmap travels inside the Intent as a Parcelable extra.
	 */
	public static void launchForSharePhoto(Context context, Bitmap photo, String contentUrl) {
		launch(context, intent(context, ACTION_SHARE_PHOTO).putExtra(EXTRA_PHOTO, photo).putExtra(EXTRA_URL, contentUrl));
	}

	public static void launchForAppInvite(Context context, String appLinkUrl, String previewImageUrl, String promotionText, String promotionCode) {
		launch(context, intent(context, ACTION_APP_INVITE).putExtra(EXTRA_URL, appLinkUrl).putExtra(EXTRA_IMAGE_URL, previewImageUrl)
				.putExtra(EXTRA_PROMOTION_TEXT, promotionText).putExtra(EXTRA_PROMOTION_CODE, promotionCode));
	}

	public static void launchForLikePage(Context context, String pageUrl) {
		launch(context, intent(context, ACTION_LIKE_PAGE).putExtra(EXTRA_URL, pageUrl));
	}

	/**
	 * Every launch Intent names this class explicitly and carries its action under EXTRA_ACTION.
	 */
	private static Intent intent(Context context, String action) {
		return new Intent(context, FbUtilActivity.class).putExtra(EXTRA_ACTION, action);
	}

	private static void launch(Context context, Intent intent) {
		// Starting an Activity from a context that is not an Activity, such as an application
		// context, requires FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in the caller's
		// task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager must exist before the registerCallback calls below and before any result
		// reaches onActivityResult.
		callbackManager = CallbackManager.Factory.create();
		Intent intent = getIntent();
		String action = intent.getStringExtra(EXTRA_ACTION);
		FbLogger.d("FbUtilActivity onCreate() action = " + action);
		// Read once here because four of the six actions use it, each with its own meaning.
		String url = intent.getStringExtra(EXTRA_URL);

		if (ACTION_LOGIN_READ.equals(action) || ACTION_LOGIN_PUBLISH.equals(action)) {
			// The handler is registered before the login call so the result has somewhere to go
			// when it comes back.
			LoginManager.getInstance().registerCallback(callbackManager, new ResultHandler<LoginResult, FbLoginResult>() {
				@Override
				FbICallback<FbLoginResult> takeCallback() {
					return FbICallbackRegister.getInstance().takeLoginCallback();
				}
				@Override
				FbLoginResult toResult(LoginResult result) {
					// Only the token string and the user ID are kept from the SDK's AccessToken.
					return new FbLoginResult(result.getAccessToken().getToken(), result.getAccessToken().getUserId());
				}
			});
			// Read and publish logins share one handler and differ only in which LoginManager call
			// requests the permissions.
			String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
			if (ACTION_LOGIN_READ.equals(action)) {
				LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(permissions));
			} else {
				LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList(permissions));
			}
		} else if (ACTION_SHARE_LINK.equals(action) || ACTION_SHARE_PHOTO.equals(action)) {
			// Link and photo shares use one ShareDialog and one handler; the action decides which
			// content is built.
			ShareDialog shareDialog = new ShareDialog(this);
			shareDialog.registerCallback(callbackManager, new ResultHandler<Sharer.Result, FbShareResult>() {
				@Override
				FbICallback<FbShareResult> takeCallback() {
					return FbICallbackRegister.getInstance().takeShareCallback();
				}
				@Override
				FbShareResult toResult(Sharer.Result result) {
					return new FbShareResult(result.getPostId());
				}
			});
			if (ACTION_SHARE_LINK.equals(action)) {
				shareDialog.show(new ShareLinkContent.Builder()
						.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
						.setContentDescription(intent.getStringExtra(EXTRA_DESCRIPTION))
						.setContentUrl(toUri(url))
						.setImageUrl(toUri(intent.getStringExtra(EXTRA_IMAGE_URL)))
						.build());
			} else {
				// Reads back the Parcelable that launchForSharePhoto stored; a missing extra gives
				// null.
				Bitmap photo = intent.getParcelableExtra(EXTRA_PHOTO);
				shareDialog.show(new SharePhotoContent.Builder()
						.addPhoto(new SharePhoto.Builder().setBitmap(photo).build())
						.setContentUrl(toUri(url))
						.build());
			}
		} else if (ACTION_APP_INVITE.equals(action)) {
			AppInviteDialog appInviteDialog = new AppInviteDialog(this);
			appInviteDialog.registerCallback(callbackManager, new ResultHandler<AppInviteDialog.Result, FbInviteResult>() {
				@Override
				FbICallback<FbInviteResult> takeCallback() {
					return FbICallbackRegister.getInstance().takeAppInviteCallback();
				}
				@Override
				FbInviteResult toResult(AppInviteDialog.Result result) {
					return new FbInviteResult(result.getData());
				}
			});
			// Unlike the share content, the invite URLs are passed as plain strings rather than
			// through toUri.
			appInviteDialog.show(new AppInviteContent.Builder()
					.setApplinkUrl(url)
					.setPreviewImageUrl(intent.getStringExtra(EXTRA_IMAGE_URL))
					.setPromotionDetails(intent.getStringExtra(EXTRA_PROMOTION_TEXT), intent.getStringExtra(EXTRA_PROMOTION_CODE))
					.build());
		} else if (ACTION_LIKE_PAGE.equals(action)) {
			LikeDialog likeDialog = new LikeDialog(this);
			likeDialog.registerCallback(callbackManager, new ResultHandler<LikeDialog.Result, FbLikeResult>() {
				@Override
				FbICallback<FbLikeResult> takeCallback() {
					return FbICallbackRegister.getInstance().takeLikePageCallback();
				}
				@Override
				FbLikeResult toResult(LikeDialog.Result result) {
					return new FbLikeResult(result.getData());
				}
			});
			// The URL extra serves as the object ID to like.
			likeDialog.show(new LikeContent.Builder().setObjectId(url).build());
		} else {
			// Unknown action: nothing is shown and no callback is taken or called.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook的登录、分享界面把结果送回这里，由callbackManager交给上面登记的FacebookCallback
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Turns null or an empty string into null rather than an empty Uri: "" gives null, while any
	 * other text goes through Uri.parse.
	 */
	private static Uri toUri(String url) {
		return TextUtils.isEmpty(url) ? null : Uri.parse(url);
	}

	/**
	 * 把Facebook的结果转交给登记的回调（取出后即忘掉），然后结束本Activity
	 */
	private abstract class ResultHandler<R, T> implements FacebookCallback<R> {

		/**
		 * Each subclass fetches the register's callback for its own action. The handlers below
		 * tolerate a null result by skipping the call.
		 */
		abstract FbICallback<T> takeCallback();

		/**
		 * Maps the SDK result to this package's result type. It is called only on success.
		 */
		abstract T toResult(R result);

		@Override
		public void onSuccess(R result) {
			// finish() ends every path, whether success, cancel or error, so the Activity does not
			// remain once the SDK returns.
			FbICallback<T> callback = takeCallback();
			if (callback != null) {
				callback.onSuccess(toResult(result));
			}
			finish();
		}

		@Override
		public void onCancel() {
			FbICallback<T> callback = takeCallback();
			if (callback != null) {
				callback.onCancel();
			}
			finish();
		}

		@Override
		public void onError(FacebookException error) {
			FbLogger.d("FbUtilActivity onError() " + error.getMessage());
			FbICallback<T> callback = takeCallback();
			if (callback != null) {
				// Facebook exceptions are reported with CODE_FACEBOOK_EXCEPTION (-1003) and the
				// exception's message.
				callback.onError(new FbError(FbError.CODE_FACEBOOK_EXCEPTION, error.getMessage()));
			}
			finish();
		}
	}
}
