/*
 * Hosts the login, registration, binding and password-retrieval screens in one full-screen dialog,
 * switching between them through display methods that build or reuse a layout and call its init
 * with this dialog. Layouts report back through the callback methods: a login result decides
 * whether to show a binding or switch-login screen or to finish, and password results store tokens
 * that later layouts read through the getters. Only callbackOnSuccess and callbackOnError call the
 * game's callback, and finishing through a success also dismisses the dialog.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.entity.response.EditPwdResponseData;
import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.helper.InitHelper;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.SharedPreTools;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.util.blackutils.PhoneUtil;
import com.belvilio.sdk.view.layout.AccountBindingLayout;
import com.belvilio.sdk.view.layout.AutoLoginLayout;
import com.belvilio.sdk.view.layout.EditNewPwdLayout;
import com.belvilio.sdk.view.layout.LogInfoLayout;
import com.belvilio.sdk.view.layout.LoginLayout;
import com.belvilio.sdk.view.layout.RegisterLayout;
import com.belvilio.sdk.view.layout.SelectBindingLayout;
import com.belvilio.sdk.view.layout.SignUpBindingLayout;
import com.belvilio.sdk.view.layout.SwitchLoginLayout;

/**
 * 引导用户进行登录和注册 Account认证恢复 架构放置区
 */

public class LoginDialog extends Dialog{

	/**
	 * 控制所有Layout的都别从这里去管理显示和隐藏
	 */
	private Activity mGameAct;
	private UnlockCallback<String> mCallback;
	private AutoLoginLayout mAutoLoginLayout;
	private LoginLayout mLoginLayout;
	private RegisterLayout mRegisterLayout;

	//绑定相关配置的Layout
	private SelectBindingLayout mSelectBindingLayout;
	private SwitchLoginLayout mSwitchLoginLayout;
	private AccountBindingLayout mUnlockAccountBindingLayout;
	private SignUpBindingLayout mSignUpBindingLayout;

	private EditNewPwdLayout mEditNewPwdLayout;

	/**
	 * Tokens from the password flow, stored by callbackOnEditPwdSuccess and read or cleared by
	 * layouts through the getters below.
	 */
	String code_token;
	String editpwd_token;
	String bindemail;
	/**
	 * Token of the latest login, returned by callbackOnSuccess when it is called with type 0.
	 */
	String Login_Token = "";

	public LoginDialog(Activity act,UnlockCallback<String> callback) {
		super(act,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mGameAct = act;
		this.mCallback = callback;
		init();
		// Runs after init, so the first layout has already been chosen when this is called.
		InitHelper.active(act);
	}
	
	private void init() {
		setCanceledOnTouchOutside(false);
		int loginSuccessFlag = AccountInfoHelper.getLoginSuccessFlag(mGameAct);
		boolean isAutoLoginComplete = SharedPreTools.getBoolean(mGameAct, "AutoLoginComplete", false);
		//判断是否进行自动登录
		if(loginSuccessFlag == 1 || loginSuccessFlag == 4) {
			if(isAutoLoginComplete) {
				//已自动登录过,显示登录界面
				displayLoginLayout();
			}else {
				//首次自动登录
				SharedPreTools.putBoolean(mGameAct, "AutoLoginComplete", true);
				displayAutoLoginLayout();
			}
		}else {
			displayLoginLayout();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()) {
			// Hides the keyboard when a touch reaches the dialog itself, meaning no view inside it
			// consumed the event.
			PhoneUtil.SoftKeyboard_hide_layout(mGameAct,this.getWindow().getDecorView());
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 将所有可能用到的Layout都放置在这个地方，自动登录，账号登录，账号注册
	 * 账号绑定,账号切换,绑定账号选择,账号绑定,注册绑定
	 */
	/**
	 * 自动登录
	 */
	public void displayAutoLoginLayout() {
		// Layouts are created once and reused; each display call re-runs init on the cached
		// instance.
		if(mAutoLoginLayout==null){
			mAutoLoginLayout = new AutoLoginLayout(this,this.mGameAct);
		}
		mAutoLoginLayout.init(this);
	}

	public void displayLoginLayout() {
		if(mLoginLayout==null){
			mLoginLayout = new LoginLayout(this,this.mGameAct);
		}
		mLoginLayout.init(this);
	}

	/**
	 * 注册
	 */
	public void displayRegisterLayout() {
		if(mRegisterLayout==null){
			mRegisterLayout = new RegisterLayout(this,this.mGameAct);
		}
		mRegisterLayout.init(this);
	}

	/**
	 * 显示日志界面
	 */
	public void displayLogInfoLayout() {
		// Built fresh on every call instead of being cached like the others.
		LogInfoLayout logInfoLayout = new LogInfoLayout(this,this.mGameAct);
		logInfoLayout.init(this);
	}

	/**
	 * 绑定用户ID选择界面
	 */
	public void displaySelectBindingLayout(LoginResponseData data) {
		if(mSelectBindingLayout==null){
			// The data is bound only on first creation; later calls reuse the layout built with
			// the first response, and the account-binding and sign-up-binding layouts behave the
			// same way.
			mSelectBindingLayout = new SelectBindingLayout(this,this.mGameAct,data);
		}
		mSelectBindingLayout.init(this);
	}

	/**
	 * 账号切换的时候需要进行重新的进行登录
	 */
	public void displaySwitchLoginLayout(String logintoken,String nickname,String bindmail) {
		// Rebuilt on every call so each display gets the token, nickname and email passed in.
		mSwitchLoginLayout = new SwitchLoginLayout(this,this.mGameAct,logintoken,nickname,bindmail);
		mSwitchLoginLayout.init(this);
	}

	/**
	 * 显示账号绑定界面
	 */
	public void displayUnlockAccountBindingLayout(LoginResponseData data) {
		if(mUnlockAccountBindingLayout==null){
			mUnlockAccountBindingLayout = new AccountBindingLayout(this,this.mGameAct,data);
		}
		mUnlockAccountBindingLayout.init(this);
	}
	/**
	 * 注册绑定账号
	 */
	public void displaySignUpBindingLayout(LoginResponseData data) {
		if(mSignUpBindingLayout==null){
			mSignUpBindingLayout = new SignUpBindingLayout(this,this.mGameAct,data);
		}
		mSignUpBindingLayout.init(this);
	}

	/**
	 * 显示修改密码界面
	 *
	 */
	public void displayEditNewPwdLayout() {
		if(mEditNewPwdLayout==null) {
			mEditNewPwdLayout = new EditNewPwdLayout(this,this.mGameAct);
		}
		mEditNewPwdLayout.init(this);
	}

	/**
	 * 返回结果给游客公司
	 */
	public void callbackOnLoginSuccess(LoginResponseData data) {
		if(mCallback != null){
			this.Login_Token = data.getToken();
			if(data.getUsertype().equals("4")){
				// The old id defaults to the current one, so a first-ever login of this type
				// counts as the same account; the new id and URL are stored right after reading
				// the old values.
				String user_id_old = SharedPreTools.getString(mGameAct, "GuestUserId", data.getUserid());
				SharedPreTools.putString(mGameAct, "GuestUserId", data.getUserid());
				String api_url_old =  SharedPreTools.getString(mGameAct,"GuestApiUrl",NetUrlConfig.API_THIRD_LOGIN);
				SharedPreTools.putString(mGameAct, "GuestApiUrl", NetUrlConfig.API_THIRD_LOGIN);
				if(!TextUtils.isEmpty(user_id_old)){
					if(user_id_old.equals(data.getUserid())){
						//同一游客账号,显示绑定选择界面
						displaySelectBindingLayout(data);
						return;
					}else{
						BlackLog.showLogE("User_Id 已更改 old = "+user_id_old + " new = "+data.getUserid());
						// The old URL defaults to the current one and was just overwritten with
						// it, so it differs only if an earlier run stored another URL; then the
						// binding choice is shown silently, otherwise the tips dialog opens and
						// the login still completes below.
						if(!api_url_old.equals(NetUrlConfig.API_THIRD_LOGIN)){
							//直接登陆其他账号，不提示
							displaySelectBindingLayout(data);
							return;
						}else {
							//异常登陆
							new TipsDialog(mGameAct,this,false).show();
						}
					}
				}
			}else if(data.getUsertype().equals("1")){
				BlackLog.showLogE("!!mNickname = " + data.getNickname());
				displaySwitchLoginLayout(data.getToken(), data.getNickname(),data.getBindmail());
				return;
			}
		}
		// Reached when there is no callback, for user types other than "1" and "4", for an empty
		// stored id, or after the tips dialog; type 1 forwards the token as given and the dialog
		// closes.
		callbackOnSuccess(1,data.getToken());
		dismiss();

	}

	public void callbackOnEditPwdSuccess(EditPwdResponseData data) {
		// Each type triggers one step: 2001 stores the code token, 2002 stores the edit token and
		// opens the new-password screen, 2003 finishes with the token, 2004 shows a toast, 2005
		// returns to switch login; any other value does nothing.
		int editpwdType = Integer.parseInt(data.getEditPwdType());
		if(editpwdType == 2001) {
			this.code_token = data.getToken();
		}else if(editpwdType == 2002) {
			this.editpwd_token = data.getToken();
			BlackLog.showLogE(this.editpwd_token);
			displayEditNewPwdLayout();
		}else if(editpwdType == 2003) {
			callbackOnSuccess(editpwdType,data.getToken());
			dismiss();
		}else if (editpwdType == 2004) {
			ToastUtil.showByResName(mGameAct, "unlock_vercode_email_send_success");
		}else if(editpwdType == 2005) {
			// Reads the bindemail field directly, so getBindEmail's read-and-clear does not apply
			// here; an empty login token is passed.
			displaySwitchLoginLayout("",data.getLoginNickName(),bindemail);
			ToastUtil.showByResName(mGameAct, "unlock_security_email_bind_success");
		}
	}
	
	public String getCodeToken() {
		return this.code_token;
	}
	
	public void clearCodeToken() {
		this.code_token = "";
	}
	
	public String getEditPwdToken() {
		return this.editpwd_token;
	}
	
	public void clearEditPwdToken() {
		this.editpwd_token = "";
	}
	
	public void setBindEmail(String email) {
		this.bindemail = email;
	}
	
	public String getBindEmail() {
		// Read-once: the stored email is returned and replaced by an empty string, so a second
		// call gives "" until setBindEmail runs again; a null field also gives "".
		String email = "";
		if(this.bindemail != null) {
			email = this.bindemail;
			this.bindemail = "";
		}
		return email;
	}
	/**
	 * 返回结果给游客公司
	 */
	public void callbackOnError(com.belvilio.frame.callback.Error e) {
		if(mCallback != null){
			mCallback.onError(e);
		}
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * type为0时回调登录token,否则回调传入的token
	 */
	public void callbackOnSuccess(int type,String token) {
		if(mCallback != null){
			// Type 0 returns the token saved by the last callbackOnLoginSuccess, which is set only
			// when a callback exists.
			if(type == 0){
				mCallback.onSuccess(Login_Token);
			}else {
				mCallback.onSuccess(token);
			}
		}
	}

}
