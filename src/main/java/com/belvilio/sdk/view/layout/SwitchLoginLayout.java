/*
 * Shows the account-switch screen inside a LoginDialog, letting the user keep the current account,
 * switch to the login screen, or bind a security email. The constructor keeps the login token,
 * nickname and bound email. initView sets the dialog's content, finds the views, sets the fixed
 * texts, and ends with restoreState, which fills in the nickname and email rows. Clicks are passed
 * to the dialog or to a MailVerificationCodeLayout. Presenter results come back through
 * onPresentSuccess and onPresentError.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.present.LoginPresent;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.dialog.TipsDialog;

/**
 * 说明 登录弹窗布局
 */

public class SwitchLoginLayout extends BaseLayout {
   
	private LoginDialog      mDialog;
	private LoginPresent     mPresent;
	private MailVerificationCodeLayout mMailVerificationCodeLayout;//绑定邮箱布局
	/**
	 * Constructor values; restoreState reads mNickname and mBindmail to choose what the nickname
	 * and email rows show.
	 */
	private String           mLoginToken="";
	private String           mNickname="";
	private String           mBindmail="";
	
	/**
	 * 继续使用当前账号
	 */
    private Button  mContinueBtn;
    
    /**
   	 * 显示系统账号的昵称
   	 */
	private TextView   mNicknameTv;
	
	/**
	 * 切换账号 <br>
	 * 跳转-登录页面
	 */
	private LinearLayout   mSwitchLl;
	
	/**
	 * 安全邮箱文本
	 */
	private LinearLayout mSecurityEmailTextLl;
	
	/**
	 * 安全邮箱图标
	 */
	private LinearLayout mSecurityEmailBtnLl;
	
	/**
	 * 安全邮箱文本
	 */
	private TextView     mSecurityEmailTv;
	
	/**
	 * unlock_layout_switchlogin资源id
	 */
	private int mLayoutId;
    /**
     * View ids are looked up by name and cached, with zero meaning not yet looked up, so each
     * lookup runs at most once per instance even if initView runs again.
     */
    private int mNicknameId;
    private int mSwitchId;
    private int mSecurityEmailTextLlId;
    private int mSecurityEmailBtnLlId;
    private int mSecurityEmailTvId;
    private int mContinueId;

   
	public SwitchLoginLayout(LoginDialog loginDialog,Activity act,String loginToken,String nickname,String bindmail) {
		super(act);
		this.mDialog = loginDialog;
		this.mLoginToken=loginToken;
		this.mNickname=nickname;
		this.mBindmail=bindmail;
	}

	@Override
	protected void initView() {
		// unlock_layout_switchlogin
		if (this.mLayoutId==0) {
			this.mLayoutId = ResourceUtil.getLayoutIdentifier(this.mCtx, "unlock_layout_switchlogin");
		}
		// The content view has to be set before the findViewById calls below, because those views
		// belong to this layout.
		this.mDialog.setContentView(this.mLayoutId);
		
		if (this.mNicknameId==0) {
			this.mNicknameId = ResourceUtil.getIdIdentifier(this.mCtx, "switchlogin_nickname_tv");
		}
		if (this.mSwitchId==0) {
			this.mSwitchId = ResourceUtil.getIdIdentifier(this.mCtx, "switchlogin_switch_ll");
		}
		if (this.mSecurityEmailTextLlId==0) {
			this.mSecurityEmailTextLlId = ResourceUtil.getIdIdentifier(this.mCtx, "switchlogin_security_email_text_ll");
		}
		if (this.mSecurityEmailBtnLlId==0) {
			this.mSecurityEmailBtnLlId = ResourceUtil.getIdIdentifier(this.mCtx, "switchlogin_security_email_btn_ll");
		}
		
		
		if (this.mSecurityEmailTvId==0) {
			this.mSecurityEmailTvId = ResourceUtil.getIdIdentifier(this.mCtx, "switchlogin_security_email_tv");
		}
		if (this.mContinueId==0) {
			this.mContinueId = ResourceUtil.getIdIdentifier(this.mCtx, "switchlogin_continue_bt");
		}
		
		
		
		
		this.mNicknameTv = (TextView) this.mDialog.findViewById(this.mNicknameId);
		this.mSwitchLl= (LinearLayout)this.mDialog.findViewById(this.mSwitchId);
		this.mSecurityEmailTextLl= (LinearLayout)this.mDialog.findViewById(this.mSecurityEmailTextLlId);
		this.mSecurityEmailBtnLl= (LinearLayout)this.mDialog.findViewById(this.mSecurityEmailBtnLlId);
		this.mSecurityEmailTv= (TextView)this.mDialog.findViewById(this.mSecurityEmailTvId);
		this.mContinueBtn=(Button)this.mDialog.findViewById(this.mContinueId);
		
		// These three views get this layout as their click listener, and onClick tells them apart
		// by reference.
		this.mSwitchLl.setOnClickListener(this);
		this.mContinueBtn.setOnClickListener(this);
		this.mSecurityEmailBtnLl.setOnClickListener(this);
		
		
		this.initTextViewText(this.mDialog, "switchlogin_welcome_tv", "unlock_welcome");
		((TextView) this.mDialog.findViewById(ResourceUtil.getIdIdentifier(this.mCtx, "switchlogin_welcome_tv"))).setText(this.mCtx.getText(ResourceUtil.getStringIdentifer(this.mCtx, "unlock_welcome"))+" ,");
		// Placeholder only: restoreState at the end of initView replaces it with the passed-in or
		// saved nickname.
		this.mNicknameTv.setText(ResourceUtil.getStringIdentifer(this.mCtx, "unlock_autologin_tv_nickname"));
		
		this.initTextViewText(this.mDialog, "switchlogin_switch_tv", "unlock_switch");
		
		this.mContinueBtn.setText(ResourceUtil.getStringIdentifer(this.mCtx, "unlock_selectbinding_button_content"));
		
		// 判断该布局的控件，存储的状态值
	    this.restoreState();
	}
	
	@Override
	protected void initPresenter() {
		// The presenter is created once and reused, but attachView runs on every call so this
		// layout keeps getting its callbacks.
		if (this.mPresent==null) {
			this.mPresent=new LoginPresent(this.mCtx);
		}
		this.mPresent.attachView(this);
	}
	
	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
		// -1001 shows a network-error toast, -1002 is only logged and the user sees nothing, 102
		// opens a TipsDialog over this dialog, and any other state shows the error's own message
		// as a toast.
		if (-1001== error.getState()) {
			// response为空
			Logger.e("response is null");
			ToastUtil.showByResName(this.mCtx, "unlock_network_error");
		} else if (-1002 == error.getState()) {
			// 任务取消
			Logger.e("user cancel the task");
			
		} else if (102 == error.getState()) {
			TipsDialog dialog = new TipsDialog(this.mGameAct, this.mDialog, true);
			dialog.show();
		} else {
			ToastUtil.showRawMsg(this.mCtx, error.getMsg());

		}

	}

	@Override
	public void onPresentSuccess(int type, ResponseData data) {
		Logger.d("login successfully, so dismiss the dialog");
		// The layout detaches before passing on the result, so later presenter callbacks do not
		// reach it; data has to be a LoginResponseData or the cast throws.
		this.mPresent.detachView(this);
		this.mDialog.callbackOnLoginSuccess((LoginResponseData)data);
		
	}

	@Override
	public void onClick(View v) {
		
		
		if (this.mContinueBtn == v) {
			// Keeping the current account reports success with code 0 and an empty message, then
			// closes the dialog.
			this.mDialog.callbackOnSuccess(0, "");
			this.mDialog.dismiss();
		}else if (this.mSwitchLl == v) {
			this.mDialog.displayLoginLayout();
		}else if (this.mSecurityEmailBtnLl == v) {
			// Built on the first click only, so it keeps the token and nickname passed to this
			// layout's constructor; later clicks reuse it and call init again.
			if (this.mMailVerificationCodeLayout==null) {
				// 验证码
				this.mMailVerificationCodeLayout = new MailVerificationCodeLayout(this.mDialog,this.mGameAct,MailVerificationCodeLayout.Action.BINDSECURITYEMAIL,this.mLoginToken,this.mNickname);
			}
			this.mMailVerificationCodeLayout.init(this.mDialog);
		}
		
		
		
	}

	/**
	 * Nothing is stored here, because restoreState rebuilds every shown value from constructor
	 * arguments or saved account data.
	 */
	@Override
	protected void saveState() {
		
	}

	/**
	 * Runs at the end of initView, after the views exist. A null or empty nickname falls back to
	 * the locally saved login nickname. A null or empty mBindmail shows the bind button and hides
	 * the address row, and otherwise the reverse.
	 */
	@Override
	protected void restoreState() {
		// 【昵称】
		if (TextUtils.isEmpty(mNickname)) {
			//未传入昵称时显示本地保存的昵称
			this.mNicknameTv.setText(AccountInfoHelper.getLoginNikename(this.mCtx));
		}else{
			this.mNicknameTv.setText(mNickname);
		}
		//【安全邮箱】
		if (TextUtils.isEmpty(mBindmail)) {
			//默认显示绑定安全邮箱按钮
			this.mSecurityEmailTextLl.setVisibility(View.GONE);
			this.mSecurityEmailBtnLl.setVisibility(View.VISIBLE);
		}
		else{
			//有就显示邮箱地址
			this.mSecurityEmailTextLl.setVisibility(View.VISIBLE);
			this.mSecurityEmailBtnLl.setVisibility(View.GONE);
			this.mSecurityEmailTv.setText(" "+mBindmail);
		}
		
		
		BlackLog.showLogE("Bindmail = "+mBindmail);
	}

	@Override
	protected void onLoadingDialogCancel() {
		// Uses mPresent, so initPresenter has to have run before the loading dialog can be
		// cancelled.
		this.mPresent.cancelTask(1);
	}
	
}
