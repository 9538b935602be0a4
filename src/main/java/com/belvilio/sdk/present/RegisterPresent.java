/*
 * Adds account registration and register-and-bind to LoginPresent; both pass the username and
 * password to doRequest, so on success they are saved as an account login and the view gets task
 * type 1 exactly as for a normal login.
 */
package com.belvilio.sdk.present;

import android.content.Context;

import com.belvilio.sdk.entity.request.RegisterBindRequestData;
import com.belvilio.sdk.entity.request.RegisterRequestData;
import com.belvilio.sdk.util.Logger;

/**
 * 注册账号，或注册账号并绑定游客。成功时保存账号，以任务类型1回调界面（同LoginPresent）
 */
public class RegisterPresent extends LoginPresent {

	public RegisterPresent(Context ctx) {
		super(ctx);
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
}
