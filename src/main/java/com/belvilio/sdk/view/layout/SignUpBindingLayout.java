package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.present.RegisterPresent;
import com.belvilio.sdk.util.CheckUtil;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.widget.UnlockEditText;

/**
 * 注册绑定界面：注册新账号（邮箱+密码）并绑定当前游客
 */
public class SignUpBindingLayout extends BaseLayout {

	private LoginDialog mDialog;
	private LoginResponseData mData;
	private RegisterPresent mPresent;
	private int mLayoutId;
	private int mBackId;
	private int mUsernameId;
	private int mPwdId;
	private int mSignUpId;
	private ImageView mBackIv;
	private UnlockEditText mUsernameEt;
	private UnlockEditText mPwdEt;
	private Button mSignUpBtn;

	public SignUpBindingLayout(LoginDialog loginDialog, Activity act, LoginResponseData data) {
		super(act);
		this.mDialog = loginDialog;
		this.mData = data;
	}

	@Override
	protected void initView() {
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_signupbinding");
		}
		mDialog.setContentView(mLayoutId);
		if (mBackId == 0) {
			mBackId = ResourceUtil.getIdIdentifier(mCtx, "signupbinding_back_iv");
		}
		if (mUsernameId == 0) {
			mUsernameId = ResourceUtil.getIdIdentifier(mCtx, "signupbinding_username_et");
		}
		if (mPwdId == 0) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "signupbinding_pwd_et");
		}
		if (mSignUpId == 0) {
			mSignUpId = ResourceUtil.getIdIdentifier(mCtx, "signupbinding_signup_btn");
		}
		mBackIv = (ImageView) mDialog.findViewById(mBackId);
		mUsernameEt = (UnlockEditText) mDialog.findViewById(mUsernameId);
		mPwdEt = (UnlockEditText) mDialog.findViewById(mPwdId);
		mSignUpBtn = (Button) mDialog.findViewById(mSignUpId);
		mBackIv.setOnClickListener(this);
		mSignUpBtn.setOnClickListener(this);
		mUsernameEt.requestEtFocus();
	}

	@Override
	protected void initPresenter() {
		if (mPresent == null) {
			mPresent = new RegisterPresent(mCtx);
		}
		mPresent.attachView(this);
	}

	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
		if (-1001 == error.getState()) {
			Logger.e("response is null");
			ToastUtil.showByResName(mCtx, "unlock_network_error");
		} else if (-1002 == error.getState()) {
			Logger.e("user cancel the task");
		} else {
			ToastUtil.showRawMsg(mCtx, error.getMsg());
		}
	}

	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
		Logger.d("register and bind successfully, so dismiss the dialog");
		mPresent.detachView(this);
		mDialog.callbackOnSuccess(1, ((LoginResponseData) responseData).getToken());
		mDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (mBackIv == v) {
			mPresent.detachView(this);
			mDialog.displaySelectBindingLayout(mData);
		} else if (mSignUpBtn == v) {
			String username = mUsernameEt.getInputText();
			String pwd = mPwdEt.getInputText();
			if (checkInput(username, pwd)) {
				mPresent.doRegisterBind(mData.getToken(), username, pwd);
			}
		}
	}

	/**
	 * 与登录界面相同的检查：邮箱不对时只提示邮箱
	 */
	private boolean checkInput(String username, String pwd) {
		if (!CheckUtil.checkEmail(username.trim())) {
			ToastUtil.showByResName(mCtx, "unlock_login_username_format_error");
			return false;
		}
		if (!CheckUtil.checkPwd(pwd.trim())) {
			ToastUtil.showByResName(mCtx, "unlock_login_password_format_error");
			return false;
		}
		return true;
	}

	@Override
	protected void saveState() {

	}

	@Override
	protected void restoreState() {

	}

	@Override
	protected void onLoadingDialogCancel() {
		mPresent.cancelTask(1);
	}
}
