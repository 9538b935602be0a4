/*
 * Full-screen dialog showing either a retrieve screen or a prompt screen, chosen by isRetrieve at
 * construction, which can hand off to the mail-verification screen for password retrieval. Back
 * presses and outside touches do not close it; only the display methods dismiss it.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.belvilio.sdk.view.layout.MailVerificationCodeLayout;
import com.belvilio.sdk.view.layout.TipsPromptLayout;
import com.belvilio.sdk.view.layout.TipsRetrieveLayout;

public class TipsDialog extends Dialog {

	private Activity mGameAct;
	/**
	 * Passed to the mail-verification layout's constructor, so that layout is built against the
	 * login dialog rather than this one.
	 */
	private LoginDialog mLoginDialog;
	
	private TipsPromptLayout mTipsPromptLayout;
	private TipsRetrieveLayout mTipsRetrieveLayout;
	private MailVerificationCodeLayout mMailVerificationCodeLayout;

	public TipsDialog(Activity act,LoginDialog loginDialog,boolean isRetrieve) {
		super(act,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mGameAct = act;
		this.mLoginDialog = loginDialog;
		if(isRetrieve){
			init_Retrieve();
		}else {
			init_tip();
		}
	}
	
	private void init_tip() {
		setCanceledOnTouchOutside(false);
		if(mTipsPromptLayout==null){
			mTipsPromptLayout = new TipsPromptLayout(this,this.mGameAct);
		}
		mTipsPromptLayout.init(this);
	}
	
	private void init_Retrieve() {
		setCanceledOnTouchOutside(false);
		if(mTipsRetrieveLayout==null){
			mTipsRetrieveLayout = new TipsRetrieveLayout(this,this.mGameAct);
		}
		mTipsRetrieveLayout.init(this);
	}
	
	/**
	 * 显示修改密码界面
	 *
	 */
	public void displayEditPwdLayout() {
		// This dialog is dismissed before the layout is built, yet init still receives this
		// dialog.
		dismissSelf();
		if(mMailVerificationCodeLayout==null) {
			mMailVerificationCodeLayout = new MailVerificationCodeLayout(mLoginDialog,this.mGameAct,MailVerificationCodeLayout.Action.RETRIEVEPWD,"","");
		}
			mMailVerificationCodeLayout.init(this);
	}

	public void displayLoginLayoutAndRetry(){
		dismissSelf();
	}
	
	/**
	 * The isShowing check lets either display method run safely on a dialog that is already
	 * closed.
	 */
	private void dismissSelf() {
		if(this.isShowing()) {
			dismiss();
		}
	}
	
	/**
	 * 屏蔽返回键
	 */
	@Override
	public void onBackPressed() {

	}


}
