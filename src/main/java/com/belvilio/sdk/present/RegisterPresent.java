package com.belvilio.sdk.present;

import android.content.Context;

import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.request.RegisterBindRequestData;
import com.belvilio.sdk.entity.request.RegisterRequestData;
import com.belvilio.sdk.entity.request.RequestData;
import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.model.BaseModel;
import com.belvilio.sdk.model.LoginModel;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.view.BaseView;

/**
 * 注册账号，或注册账号并绑定游客。成功时保存账号，以任务类型1回调界面
 */
public class RegisterPresent implements BasePresent {

	private Context mCtx;
	private BaseModel mRegisterModel;
	private BaseView mBaseView;
	/** 注册的账号、密码，成功后保存 */
	private String mAccount;
	private String mPwd;

	public RegisterPresent(Context ctx) {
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

	public void doRegister(String username, String pwd) {
		Logger.d("RegisterPresent doRegister() is called");
		doRequest(new RegisterRequestData(mCtx, username, pwd), username, pwd);
	}

	/** 注册账号并绑定游客 */
	public void doRegisterBind(String guestToken, String username, String pwd) {
		Logger.d("RegisterPresent doRegisterBind() is called");
		doRequest(new RegisterBindRequestData(mCtx, guestToken, username, pwd), username, pwd);
	}

	private void doRequest(RequestData requestData, String account, String pwd) {
		if (isViewAttached()) {
			mBaseView.showLoading();
		}
		mAccount = account;
		mPwd = pwd;
		mRegisterModel = new LoginModel(this, requestData);
		mRegisterModel.executeTask();
	}

	@Override
	public void cancelTask(int taskType) {
		Logger.d("user cancel the task of the RegisterPresent");
		if (mRegisterModel != null) {
			mRegisterModel.cancelTask();
		}
		if (isViewAttached()) {
			mBaseView.dismissLoading();
			mBaseView.onPresentError(taskType, SDKConstants.CANCEL_ERR);
		}
	}

	@Override
	public void onModelSuccess(ResponseData responseData) {
		if (isViewAttached()) {
			AccountInfoHelper.saveAccountLogin(mCtx, mAccount, mPwd, ((LoginResponseData) responseData).getNickname());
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
