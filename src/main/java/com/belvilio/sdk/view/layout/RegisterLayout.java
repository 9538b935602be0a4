/*
 * Runs the registration screen inside LoginDialog. The user enters an email as username and a
 * password and accepts the terms, and RegisterPresent performs the sign-up. Input checks run in
 * order and stop at the first failure, so each attempt shows at most one error toast. A success is
 * handed to the dialog as a LoginResponseData login result; errors only show a toast and leave the
 * presenter attached for another try. The typed values and the last focused field are kept in
 * instance fields so restoreState can put them back if this instance is shown again.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.present.RegisterPresent;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.CheckUtil;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.widget.UnlockEditText;
import com.belvilio.sdk.view.widget.UnlockTermServiceView;

/**
 * function：注册界面
 */

public class RegisterLayout extends BaseLayout implements
		UnlockTermServiceView.OnTvClickListener, UnlockEditText.OnEtFocusChangeListener {
	
	private LoginDialog mDialog;

	private Activity mAct;
	
	private int mLayoutId;
	
	private int mStepToLoginId;
	
	private TextView mStepToLoginTv;
	
	private int mUsernameId;
	
	private UnlockEditText mUsernameEt;
	
	private int mPwdId;
	
	private UnlockEditText mPwdEt;
	
	private int mRegisterId;
	
	private Button mRegisterBtn;
	
	private int mTermId;
	
	private UnlockTermServiceView mTermTv;
	
	private RegisterPresent mPresent;
	
	private String mUsername;
	
	private String mPassword;
	
	/**
	 * Set to "username" or "pwd" only when a field gains focus, so losing focus keeps the last
	 * value. Null or any other value makes restoreState focus the username field.
	 */
	private String mCurrentFocusEtFlag;

	public RegisterLayout(LoginDialog loginDialog, Activity act) {
		super(act);
		this.mDialog = loginDialog;
		this.mAct = act;
	}

	@Override
	protected void initView() {
		// Ids are looked up once while their fields hold 0. The content view must be set first so
		// findViewById searches this layout.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_register");
		}
		mDialog.setContentView(mLayoutId);
		
        if (mStepToLoginId == 0) {
        	mStepToLoginId = ResourceUtil.getIdIdentifier(mCtx, "register_login_tv");
        }
        if (mUsernameId == 0) {
        	mUsernameId = ResourceUtil.getIdIdentifier(mCtx, "register_username_et");
        }
        if (mPwdId == 0) {
        	mPwdId = ResourceUtil.getIdIdentifier(mCtx, "register_pwd_et");
        }
        if (mRegisterId == 0) {
        	mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "register_signup_btn");
        }
        if (mTermId == 0) {
        	mTermId = ResourceUtil.getIdIdentifier(mCtx, "register_term_tv");
        }
        
        mStepToLoginTv = (TextView) mDialog.findViewById(mStepToLoginId);
        mUsernameEt = (UnlockEditText) mDialog.findViewById(mUsernameId);
        mPwdEt = (UnlockEditText) mDialog.findViewById(mPwdId);
        mRegisterBtn = (Button) mDialog.findViewById(mRegisterId);
        mTermTv = (UnlockTermServiceView) mDialog.findViewById(mTermId);
        
        // This layout handles the login-link and register-button clicks, focus changes on both
        // fields, and taps on the terms text.
        mStepToLoginTv.setOnClickListener(this);
        mUsernameEt.setOnEtFocusChangeListener(this);
        mPwdEt.setOnEtFocusChangeListener(this);
        mRegisterBtn.setOnClickListener(this);
        mTermTv.setOnTvClickListener(this);
        
        mStepToLoginTv.setText(ResourceUtil.getStringIdentifer(mCtx, "unlock_login_tv_title"));
        initTextViewText(mDialog, "register_register_tv", 
        		"unlock_register_tv_title");
        mUsernameEt.setInputHint(mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, "unlock_user_et_hint")));
        mPwdEt.setInputHint(mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, "unlock_password_et_hint")));
        BlackLog.showLogE("RegisterLayout pwd hint = " + 
        		mAct.getString(ResourceUtil.getStringIdentifer(mAct, "unlock_password_et_hint")));
        mRegisterBtn.setText(ResourceUtil.getStringIdentifer(mCtx, "unlock_signup_button_content"));
        // Runs after all views are bound, because it writes to them.
        restoreState();
	}

	@Override
	protected void initPresenter() {
		// The presenter is built once. It stays attached after errors and is detached on success
		// or when moving to the login screen.
		if (mPresent == null) {
            mPresent = new RegisterPresent(mCtx);
        }
        mPresent.attachView(this);
	}
	
	@Override
    public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
    	// A -1001 state gets a network-error toast, a -1002 cancel is only logged, and anything
    	// else shows the error's own message.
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
		Logger.d("register successfully, so dismiss the dialog");
		mPresent.detachView(this);
		// The result is cast to LoginResponseData and handed to the dialog as a login success.
		mDialog.callbackOnLoginSuccess((LoginResponseData) responseData);
    }

	@Override
	public void onClick(View v) {
		if (mStepToLoginTv == v) {
            doStepToLogin();
        } else if (mRegisterBtn == v) {
            doRegister();
        }
	}
	
	private void doRegister() {
		String username = mUsernameEt.getInputText();
	    String password = mPwdEt.getInputText();
	    boolean checkInput = checkInput(username, password);
	    if (checkInput) {
	    	// Valid input is sent only if the terms box is ticked; otherwise a reminder toast
	    	// appears and nothing is sent. The presenter receives the untrimmed texts, even though
	    	// the checks trimmed them.
	    	if (mTermTv.isTermIvClicked()) {
		        mPresent.doRegister(username, password);
		    } else {
		    	ToastUtil.showByResName(mCtx, "unlock_read_accepted_terms");
		    }
	    }
	}
	
	private boolean checkInput(String username, String password) {
        // The password is checked only after the username passes, so an invalid email together
        // with an invalid password shows just the username toast.
        boolean check = false;
        boolean checkUsername = checkUsername(username);
        if (checkUsername) {
        	boolean checkPassword = checkPassword(password);
        	check = checkPassword;
        }
        return check;
	}
	
	private boolean checkUsername(String username) {
        boolean check = true;
        if (!CheckUtil.checkEmail(username.trim())) {
            check = false;
            ToastUtil.showByResName(mCtx, "unlock_login_username_format_error");
        }
        return check;
	}
	
	private boolean checkPassword(String password) {
        boolean check = true;
        if (!CheckUtil.checkPwd(password.trim())) {
            check = false;
            ToastUtil.showByResName(mCtx, "unlock_login_password_format_error");
        }
        return check;
	}

	private void doStepToLogin() {
		// Detach, save, then switch: the typed values are captured before the dialog moves to the
		// login layout.
		mPresent.detachView(this);
		saveState();
		mDialog.displayLoginLayout();
	}

	@Override
	protected void saveState() {
		mUsername = mUsernameEt.getInputText();
		mPassword = mPwdEt.getInputText();
	}

	@Override
	protected void restoreState() {
		// A saved value is written back only when non-empty; when no password is saved, setPwdOn
		// is applied to the password field instead.
		if (!TextUtils.isEmpty(mUsername)) {
			mUsernameEt.setInputText(mUsername);
		}
		if (!TextUtils.isEmpty(mPassword)) {
			mPwdEt.setInputText(mPassword);
		} else {
			mPwdEt.setPwdOn();
		}
		// Focus returns to the password field only if it was the last field to gain focus.
		// Otherwise, including on first display, the username field gets it.
		if ("pwd".equals(mCurrentFocusEtFlag)) {
			mPwdEt.requestEtFocus();
		} else {
			mUsernameEt.requestEtFocus();
		}
	}
	
	@Override
	protected void onLoadingDialogCancel() {
		mPresent.cancelTask(1);
	}

	@Override
	public void onTvClick(View view) {
		// Tapping the terms text opens the terms-of-service web view for this activity.
		openTermsAndServiceWebView(mAct, mTermTv);
	}

	@Override
	public void onEtFocusChange(View view, boolean ishasFocus) {
		if (mUsernameEt == view) {
			if (ishasFocus) {
				mCurrentFocusEtFlag = "username";
			}
		} else if (mPwdEt == view) {
			if (ishasFocus) {
				mCurrentFocusEtFlag = "pwd";
			}
		}
	}
}
