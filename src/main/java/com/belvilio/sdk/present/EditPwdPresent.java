/*
 * Drives the password-retrieval and security-email flows: each do method shows the attached view's
 * loading state, wraps its arguments in a request object, and runs it through a new EditPwdModel
 * that reports back to this presenter. Results come back through onModelSuccess or onModelFail,
 * which hide loading and forward to the view only while one is attached. Calls made while no view
 * is attached still start a request, but its result is dropped.
 */
package com.belvilio.sdk.present;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.request.CheckMailCodeRequestData;
import com.belvilio.sdk.entity.request.EditPwdRequestData;
import com.belvilio.sdk.entity.request.SendBindCodeRequestData;
import com.belvilio.sdk.entity.request.SendPwdCodeRequestData;
import com.belvilio.sdk.entity.response.EditPwdResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.model.BaseModel;
import com.belvilio.sdk.model.EditPwdModel;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.view.BaseView;

public class EditPwdPresent implements BasePresent {

	private Context mCtx;
	/**
	 * Holds only the most recently started model; each new request replaces it, so cancelTask can
	 * stop only the latest one.
	 */
	private BaseModel mEditPwdModel;
	private BaseView mBaseView;
	
	public EditPwdPresent(Context ctx) {
		this.mCtx = ctx;
	}
	
	@Override
	public void detachView(BaseView view) {
		// The argument is ignored; whatever view is attached is cleared, not just the one passed
		// in.
		mBaseView = null;
	}
	
	@Override
	public void attachView(BaseView view) {
		mBaseView = view;
	}
	
	@Override
	public boolean isViewAttached() {
		return mBaseView != null;
	}

	public void doEditPwd(String password,String editpwd_token) {
		Logger.d("EditPwdPresent doEditNewPwd() is called");
		if (isViewAttached()) {
			mBaseView.showLoading();
		}
		EditPwdRequestData editPwdRequestData = new EditPwdRequestData(mCtx, password,editpwd_token);
		mEditPwdModel = new EditPwdModel(this, editPwdRequestData);
		mEditPwdModel.executeTask();
	}
	
	public void doSendPwdCode(String bindingemail) {
		Logger.d("EditPwdPresent doSendCode() is called");
		if (isViewAttached()) {
			mBaseView.showLoading();
		}
		SendPwdCodeRequestData sendcodeRequestData = new SendPwdCodeRequestData(mCtx, bindingemail);
		mEditPwdModel = new EditPwdModel(this, sendcodeRequestData);
		mEditPwdModel.executeTask();
	}
	
	public void doCheckMailCode(String emailcode,String code_token) {
		Logger.d("EditPwdPresent doCheckMailCode() is called");
		if (isViewAttached()) {
			mBaseView.showLoading();
		}
		CheckMailCodeRequestData checkmailcodeRequestData = new CheckMailCodeRequestData(mCtx, emailcode,code_token);
		mEditPwdModel = new EditPwdModel(this, checkmailcodeRequestData);
		mEditPwdModel.executeTask();
	}
	
	public void doSendBindCode(String login_token,String security_email) {
		// An empty verification code makes this the send-code variant; doBindSecurityEmail uses
		// the empty check only to pick the log line, and the request carries the code either way.
		doBindSecurityEmail(login_token,security_email, "");
	}
	public void doBindSecurityEmail(String login_token,String security_email,String ver_code) {
		if(TextUtils.isEmpty(ver_code)){
			Logger.d("EditPwdPresent doSendBindCode() is called ");
		}else {
			Logger.d("EditPwdPresent doBindSecurityEmail() is called ");
		}
		if (isViewAttached()) {
			mBaseView.showLoading();
		}
		SendBindCodeRequestData sendcodeRequestData = new SendBindCodeRequestData(mCtx, login_token,security_email,ver_code);
		mEditPwdModel = new EditPwdModel(this, sendcodeRequestData);
		mEditPwdModel.executeTask();
	}
	
	@Override
	public void cancelTask(int taskType) {
		Logger.d("user cancel the task of the RegisterPresent");
		if (mEditPwdModel != null) {
			mEditPwdModel.cancelTask();
		}
		if (isViewAttached()) {
			mBaseView.dismissLoading();
			// The caller's taskType goes out with the cancel error so the view can tell which
			// action was cancelled.
			mBaseView.onPresentError(taskType, SDKConstants.CANCEL_ERR);
		}
	}

	@Override
	public void onModelSuccess(ResponseData responseData) {
		if (isViewAttached()) {
			mBaseView.dismissLoading();
			EditPwdResponseData data = (EditPwdResponseData)responseData;
			// The response's type string becomes the task id handed to the view, e.g. "2002" gives
			// 2002; a non-numeric type throws NumberFormatException here.
			int type = Integer.parseInt(data.getEditPwdType());
			mBaseView.onPresentSuccess(type,responseData);
		}
	}

	@Override
	public void onModelFail(com.belvilio.frame.callback.Error error) {
		if (isViewAttached()) {
			mBaseView.dismissLoading();
			// Failures are always reported with task type 1, whichever request failed.
			mBaseView.onPresentError(1, error);
		}
	}
}
