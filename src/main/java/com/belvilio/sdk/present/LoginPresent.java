/*
 * Starts login requests for account, guest, Facebook, Google and guest-to-account binding, all
 * funneled through doRequest into a fresh LoginModel. Third-party sign-in first runs the platform
 * flow, and its failure or cancel is turned into an Error and sent through onModelFail, so the
 * view sees every outcome as task type 1. What is saved on success depends on whether doRequest
 * got credentials: an account and password are stored as an account login, otherwise the server's
 * usertype and nickname are stored. Nothing is saved or shown when no view is attached at the time
 * the result arrives.
 */
package com.belvilio.sdk.present;

import android.content.Context;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.request.BindAccountRequestData;
import com.belvilio.sdk.entity.request.LoginRequestData;
import com.belvilio.sdk.entity.request.RequestData;
import com.belvilio.sdk.entity.request.ThirdLoginRequestData;
import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.facebook.UnlockFbApi;
import com.belvilio.sdk.facebook.callbacks.FbICallback;
import com.belvilio.sdk.facebook.entity.FbError;
import com.belvilio.sdk.facebook.entity.FbLoginResult;
import com.belvilio.sdk.google.GoogleSignInUtilActivity;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.helper.GuestUidHelper;
import com.belvilio.sdk.model.BaseModel;
import com.belvilio.sdk.model.LoginModel;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.view.BaseView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * 账号、游客、Facebook、Google登录及游客绑定已有账号。成功时保存登录信息，以任务类型1回调界面
 */
public class LoginPresent implements BasePresent {

	protected Context mCtx;
	/**
	 * Only the newest model is kept, so cancelTask reaches just the last request started.
	 */
	private BaseModel mLoginModel;
	private BaseView mBaseView;
	/** 账号登录或绑定时的账号、密码，成功后保存；第三方和游客登录时为null */
	private String mAccount;
	private String mPwd;

	public LoginPresent(Context ctx) {
		this.mCtx = ctx;
	}

	@Override
	public void attachView(BaseView view) {
		mBaseView = view;
	}

	@Override
	public void detachView(BaseView view) {
		mBaseView = null;
	}

	@Override
	public boolean isViewAttached() {
		return mBaseView != null;
	}

	public void doLogin(String username, String pwd) {
		Logger.d("LoginPresent doLogin() is called");
		doRequest(new LoginRequestData(mCtx, username, pwd), username, pwd);
	}

	public void doGuestLogin() {
		Logger.d("LoginPresent doGuestLogin() is called");
		String openId = GuestUidHelper.getOpenId(mCtx);
		// The guest open id is sent in both the id and the token positions.
		doRequest(new ThirdLoginRequestData(mCtx, "guest", openId, openId), null, null);
	}

	public void doFbLogin() {
		Logger.d("LoginPresent doFbLogin() is called");
		UnlockFbApi.logInWithReadPermissions(mCtx, new FbICallback<FbLoginResult>() {
			@Override
			public void onSuccess(FbLoginResult result) {
				doRequest(new ThirdLoginRequestData(mCtx, "facebook", result.getUserId(), result.getAccessToken()), null, null);
			}

			@Override
			public void onError(FbError error) {
				// Facebook errors are wrapped with their own code and description and reported as
				// a login failure of type 1.
				onModelFail(new com.belvilio.frame.callback.Error(error.getCode(), error.getDescription()));
			}

			@Override
			public void onCancel() {
				onModelFail(SDKConstants.CANCEL_ERR);
			}
		});
	}

	/** 使用Google最后登录的账号；没有时启动Google的登录界面，取消或失败时当作用户取消 */
	public void doGoogleLogin() {
		Logger.d("LoginPresent doGoogleLogin() is called");
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mCtx);
		if (account != null) {
			doGoogleRequest(account);
			return;
		}
		GoogleSignInUtilActivity.launch(mCtx, new UnlockCallback<GoogleSignInAccount>() {
			@Override
			public void onSuccess(GoogleSignInAccount signedIn) {
				doGoogleRequest(signedIn);
			}

			@Override
			public void onError(com.belvilio.frame.callback.Error error) {
				// The sign-in error itself is dropped; the view only sees the cancel error.
				onModelFail(SDKConstants.CANCEL_ERR);
			}

			@Override
			public void onCancel() {
				onModelFail(SDKConstants.CANCEL_ERR);
			}
		});
	}

	private void doGoogleRequest(GoogleSignInAccount account) {
		// Sends the Google account id with its ID token; no credentials are kept, so success is
		// saved by user type.
		doRequest(new ThirdLoginRequestData(mCtx, "google", account.getId(), account.getIdToken()), null, null);
	}

	/** 游客绑定已有账号 */
	public void doBindAccount(String guestToken, String username, String pwd) {
		Logger.d("LoginPresent doBindAccount() is called");
		doRequest(new BindAccountRequestData(mCtx, guestToken, username, pwd), username, pwd);
	}

	/** account、pwd为账号密码请求时成功后要保存的账号密码，其他为null */
	protected void doRequest(RequestData requestData, String account, String pwd) {
		if (isViewAttached()) {
			mBaseView.showLoading();
		}
		// Overwritten on each request, so a result is always saved with the credentials of the
		// latest doRequest call.
		mAccount = account;
		mPwd = pwd;
		mLoginModel = new LoginModel(this, requestData);
		mLoginModel.executeTask();
	}

	@Override
	public void cancelTask(int taskType) {
		Logger.d("user cancel the task of the LoginPresent");
		if (mLoginModel != null) {
			// Suppresses the model's pending callback; the background request itself still runs to
			// its end.
			mLoginModel.cancelTask();
		}
		if (isViewAttached()) {
			mBaseView.dismissLoading();
			// The view hears of the cancel at once, with the caller's task type rather than 1.
			mBaseView.onPresentError(taskType, SDKConstants.CANCEL_ERR);
		}
	}

	@Override
	public void onModelSuccess(ResponseData responseData) {
		if (isViewAttached()) {
			// The cast holds because LoginModel always parses into LoginResponseData.
			LoginResponseData data = (LoginResponseData) responseData;
			if (mAccount != null) {
				AccountInfoHelper.saveAccountLogin(mCtx, mAccount, mPwd, data.getNickname());
			} else {
				// Integer.parseInt throws NumberFormatException if usertype is not a decimal
				// integer.
				AccountInfoHelper.saveLoginSuccess(mCtx, Integer.parseInt(data.getUsertype()), data.getNickname());
			}
			mBaseView.dismissLoading();
			mBaseView.onPresentSuccess(1, responseData);
		}
	}

	@Override
	public void onModelFail(com.belvilio.frame.callback.Error error) {
		if (isViewAttached()) {
			mBaseView.dismissLoading();
			mBaseView.onPresentError(1, error);
		}
	}
}
