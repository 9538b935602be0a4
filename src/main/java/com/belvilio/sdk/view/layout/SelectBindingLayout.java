/*
 * Shows the guest-binding choice screen inside the LoginDialog and sends each button tap back to
 * that dialog. initView inflates the layout into the dialog and registers this layout as the click
 * listener of all three buttons. onClick then passes the LoginResponseData it was built with to
 * the dialog's bind or sign-up screen, or reports the guest token as a success and closes the
 * dialog. The presenter, state and loading hooks are empty because this screen makes no request of
 * its own.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;

/**
 * 游客绑定选择界面：绑定已有账号、注册并绑定，或继续以游客身份进入
 */
public class SelectBindingLayout extends BaseLayout {

	private LoginDialog mDialog;
	private LoginResponseData mData;
	private int mLayoutId;
	private int mBindId;
	private int mSignUpId;
	private int mGuestId;
	private Button mBindBtn;
	private Button mSignUpBtn;
	private Button mGuestBtn;

	public SelectBindingLayout(LoginDialog loginDialog, Activity act, LoginResponseData data) {
		super(act);
		this.mDialog = loginDialog;
		this.mData = data;
	}

	@Override
	protected void initView() {
		// Each resource id is looked up by name only while its cached field is still 0, so a
		// repeat initView on the same instance skips the lookup.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_selectbinding");
		}
		mDialog.setContentView(mLayoutId);
		if (mBindId == 0) {
			mBindId = ResourceUtil.getIdIdentifier(mCtx, "selectbinding_bind_btn");
		}
		if (mSignUpId == 0) {
			mSignUpId = ResourceUtil.getIdIdentifier(mCtx, "selectbinding_signup_btn");
		}
		if (mGuestId == 0) {
			mGuestId = ResourceUtil.getIdIdentifier(mCtx, "selectbinding_guest_btn");
		}
		mBindBtn = (Button) mDialog.findViewById(mBindId);
		mSignUpBtn = (Button) mDialog.findViewById(mSignUpId);
		mGuestBtn = (Button) mDialog.findViewById(mGuestId);
		mBindBtn.setOnClickListener(this);
		mSignUpBtn.setOnClickListener(this);
		mGuestBtn.setOnClickListener(this);
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {

	}

	@Override
	public void onPresentSuccess(int type, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against those found in initView, so a tap from any
		// other view falls through and does nothing.
		if (mBindBtn == v) {
			mDialog.displayUnlockAccountBindingLayout(mData);
		} else if (mSignUpBtn == v) {
			mDialog.displaySignUpBindingLayout(mData);
		} else if (mGuestBtn == v) {
			//继续以游客身份进入，回调游客的登录token
			mDialog.callbackOnSuccess(1, mData.getToken());
			// The success callback runs first and the dialog closes after it; the bind and sign-up
			// branches keep the dialog open to show their next screen.
			mDialog.dismiss();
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

	}
}
