/*
 * Specializes AccountBindingLayout for the sign-up path. It passes "signupbinding" to the base
 * constructor, supplies a RegisterPresent as the presenter, and turns the bind step into
 * doRegisterBind with the guest token, username and password.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;

import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.present.LoginPresent;
import com.belvilio.sdk.present.RegisterPresent;
import com.belvilio.sdk.view.dialog.LoginDialog;

/**
 * 注册绑定界面：注册新账号（邮箱+密码）并绑定当前游客
 */
public class SignUpBindingLayout extends AccountBindingLayout {

	public SignUpBindingLayout(LoginDialog loginDialog, Activity act, LoginResponseData data) {
		super(loginDialog, act, data, "signupbinding");
	}

	@Override
	protected LoginPresent newPresent() {
		return new RegisterPresent(mCtx);
	}

	@Override
	protected void doBind(String guestToken, String username, String pwd) {
		((RegisterPresent) mPresent).doRegisterBind(guestToken, username, pwd);
	}
}
