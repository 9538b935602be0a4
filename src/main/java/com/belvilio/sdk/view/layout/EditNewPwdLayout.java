/*
 * Screen that takes a new password and submits it with the edit-password token the dialog holds.
 * The password must pass CheckUtil.checkPwd after trimming; the token is read and then cleared
 * from the dialog as soon as the request starts, so each visit submits it once. Success passes the
 * EditPwdResponseData to the dialog, and Back returns to the login screen.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belvilio.sdk.entity.response.EditPwdResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.present.EditPwdPresent;
import com.belvilio.sdk.util.CheckUtil;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.widget.UnlockEditText;

/**
 * 设置新密码界面：用邮箱验证得到的修改密码token提交新密码
 */
public class EditNewPwdLayout extends BaseLayout {

	private LoginDialog mDialog;
	private EditPwdPresent mPresent;
	private int mLayoutId;
	private int mBackId;
	private int mPwdId;
	private int mConfirmId;
	private ImageView mBackIv;
	private UnlockEditText mPwdEt;
	private Button mConfirmBtn;

	public EditNewPwdLayout(LoginDialog loginDialog, Activity act) {
		super(act);
		this.mDialog = loginDialog;
	}

	@Override
	protected void initView() {
		// Ids are resolved once and cached in the fields; a lookup that gives 0 repeats on the
		// next initView.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_editnewpwd");
		}
		mDialog.setContentView(mLayoutId);
		if (mBackId == 0) {
			mBackId = ResourceUtil.getIdIdentifier(mCtx, "editnewpwd_back_iv");
		}
		if (mPwdId == 0) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "editnewpwd_pwd_et");
		}
		if (mConfirmId == 0) {
			mConfirmId = ResourceUtil.getIdIdentifier(mCtx, "editnewpwd_confirm_btn");
		}
		mBackIv = (ImageView) mDialog.findViewById(mBackId);
		mPwdEt = (UnlockEditText) mDialog.findViewById(mPwdId);
		mConfirmBtn = (Button) mDialog.findViewById(mConfirmId);
		mBackIv.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mPwdEt.requestEtFocus();
	}

	@Override
	protected void initPresenter() {
		if (mPresent == null) {
			// Created once per screen object and re-attached each time the screen is shown.
			mPresent = new EditPwdPresent(mCtx);
		}
		mPresent.attachView(this);
	}

	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
		showPresentError(error);
	}

	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
		Logger.d("edit new pwd successfully");
		// Detaching first stops later callbacks from this Present reaching a screen the dialog has
		// replaced.
		mPresent.detachView(this);
		mDialog.callbackOnEditPwdSuccess((EditPwdResponseData) responseData);
	}

	@Override
	public void onClick(View v) {
		if (mBackIv == v) {
			// Detaching stops a running request from updating this screen after the switch.
			mPresent.detachView(this);
			mDialog.displayLoginLayout();
		} else if (mConfirmBtn == v) {
			String pwd = mPwdEt.getInputText();
			if (CheckUtil.checkPwd(pwd.trim())) {
				mPresent.doEditPwd(pwd, mDialog.getEditPwdToken());
				//修改密码token只用一次
				mDialog.clearEditPwdToken();
			} else {
				ToastUtil.showByResName(mCtx, "unlock_login_password_format_error");
			}
		}
	}

	@Override
	protected void saveState() {

	}

	@Override
	protected void restoreState() {

	}

	@Override
	protected void onLoadingDialogCancel() {
		// The cancel error comes back through onPresentError and is shown here.
		mPresent.cancelTask(1);
	}
}
