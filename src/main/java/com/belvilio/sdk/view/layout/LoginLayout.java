/*
 * Runs the email-and-password login screen inside a LoginDialog, along with Facebook, Google and
 * guest login, a register link and a log-info icon that only appears after quick clicks on the
 * title. initView sets the dialog's content, binds the controls to this class as listener and ends
 * with restoreState. restoreState refills the username and password, from the saved mUsername or
 * from AccountInfoHelper, and builds the account drop-down. Taps are checked here and then passed
 * to LoginPresent. Its callbacks either show an error or hand the LoginResponseData back to the
 * dialog. Before switching to another layout, the presenter is detached and the typed username is
 * kept in mUsername so that a later initView can restore it.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.sdk.adapter.AbstractSpinerAdapter;
import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.present.LoginPresent;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.CheckUtil;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.dialog.TipsDialog;
import com.belvilio.sdk.view.widget.UnlockEditText;
import com.belvilio.sdk.view.widget.UnlockTermServiceView;
import com.belvilio.sdk.view.window.SpinerPopWindow;

public class LoginLayout extends BaseLayout implements 
		UnlockEditText.OnDropTextChangedListener,
		UnlockEditText.OnEtFocusChangeListener,
		UnlockEditText.OnEtDropListener,
		UnlockTermServiceView.OnTvClickListener{
	/**
	 * Each resource id starts at zero and is looked up by name only the first time initView runs
	 * on this instance; later runs reuse the cached value.
	 */
	private int mLayoutId;
	private int mTermId;
	private int mLoginTvId;
	private int mLoginBtnId;
	private int mPwdId;
	private int mUsernameId;
	private int mStepToRegId;
	private int mFbIvId;
	private int mGoogleIvId;
	private int mGuestIvId;
	private int mForgotPwId;
	private int mLogIvId;
	private Button mLoginBtn;
	private TextView mLoginTv;
	private TextView mForgotPwTv;
	private TextView mStepToRegTv;
	private UnlockEditText mPwdEt;
	private UnlockEditText mUsernameEt;
	private ImageView mFbIv;
	private ImageView mGoogleIv;
	private ImageView mGuestIv;
	private ImageView mLogIv;
	private UnlockTermServiceView mTermTv;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Holds "username" or "pwd" and is set only when a field gains focus; it stays null until
	 * then, which restoreState treats the same as "username".
	 */
	private String mCurrentFocusEtFlag;
	/**
	 * Username kept by saveState or by picking an account in the drop-down; restoreState compares
	 * it with the stored account to decide what to refill.
	 */
	private String mUsername;
	
	private LoginPresent mPresent;
	private LoginDialog mDialog;
	
	private Activity mAct;
	
	// 声明一个长度为4的数组，记录最近四次点击的时间
    long[] mHits = new long[4];
	public LoginLayout(LoginDialog loginDialog, Activity act) {
		super(act);
		this.mDialog = loginDialog;
		this.mAct = act;
	}
	

	@Override
	protected void initView() {
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_login");
		}
		// The content view must be set before the findViewById calls below, because they search
		// the dialog's own view tree.
		mDialog.setContentView(mLayoutId);
		//根据xml注册id找到控件
		if (mLoginTvId == 0) {
			mLoginTvId = ResourceUtil.getIdIdentifier(mCtx, "login_login_tv"); 
		}
		if (mStepToRegId == 0) {
			mStepToRegId = ResourceUtil.getIdIdentifier(mCtx, "login_register_tv"); 
		}
		if (mUsernameId == 0) {
			mUsernameId = ResourceUtil.getIdIdentifier(mCtx, "login_username_et"); 
		}
		if (mPwdId == 0) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "login_pwd_et"); 
		}
		if (mLoginBtnId == 0) {
			mLoginBtnId = ResourceUtil.getIdIdentifier(mCtx, "login_login_btn"); 
		}
		if (mTermId == 0) {
			mTermId = ResourceUtil.getIdIdentifier(mCtx, "login_term_tv"); 
		}
		if (mFbIvId == 0) {
			mFbIvId = ResourceUtil.getIdIdentifier(mCtx, "login_fb_iv"); 
		}
		if (mGoogleIvId == 0) {
			mGoogleIvId = ResourceUtil.getIdIdentifier(mCtx, "login_google_iv"); 
		}
		
		if (mGuestIvId == 0) {
			mGuestIvId = ResourceUtil.getIdIdentifier(mCtx, "login_guest_iv"); 
		}
		if (mLogIvId == 0) {
			mLogIvId = ResourceUtil.getIdIdentifier(mCtx, "login_log_iv"); 
		}
		
		if (mForgotPwId == 0) {
			mForgotPwId = ResourceUtil.getIdIdentifier(mCtx, "login_forgot_password_tv"); 
		}
		mLoginTv = (TextView) mDialog.findViewById(mLoginTvId);
		mStepToRegTv = (TextView) mDialog.findViewById(mStepToRegId);
		mUsernameEt = (UnlockEditText) mDialog.findViewById(mUsernameId);
		mPwdEt = (UnlockEditText) mDialog.findViewById(mPwdId);
		mLoginBtn = (Button) mDialog.findViewById(mLoginBtnId);
		mTermTv = (UnlockTermServiceView) mDialog.findViewById(mTermId);
		mFbIv = (ImageView) mDialog.findViewById(mFbIvId);
		mGoogleIv = (ImageView) mDialog.findViewById(mGoogleIvId);
		mGuestIv = (ImageView) mDialog.findViewById(mGuestIvId);
		mLogIv = (ImageView) mDialog.findViewById(mLogIvId);
		mForgotPwTv = (TextView) mDialog.findViewById(mForgotPwId);
		//为控件绑定监听
		mLoginTv.setOnClickListener(this);
		mStepToRegTv.setOnClickListener(this);
		mUsernameEt.setOnEtDropListener(this);
		mUsernameEt.setOnEtFocusChangeListener(this);
		mUsernameEt.setDropEtTextChangedListener(this);
		mPwdEt.setOnEtFocusChangeListener(this);
		mLoginBtn.setOnClickListener(this);
		mTermTv.setOnTvClickListener(this);
		mForgotPwTv.setOnClickListener(this);
		mFbIv.setOnClickListener(this);
		mGoogleIv.setOnClickListener(this);
		mGuestIv.setOnClickListener(this);
		mLogIv.setOnClickListener(this);
		
		mUsernameEt.setActivity(mAct);

		//设置view的文本
		mLoginTv.setText(ResourceUtil.getStringIdentifer(mCtx, "unlock_login_tv_title"));
		mStepToRegTv.setText(ResourceUtil.getStringIdentifer(mCtx, "unlock_register_tv_title"));
		mUsernameEt.setInputHint(mAct.getString(ResourceUtil.getStringIdentifer(mAct, "unlock_user_et_hint")));
		mPwdEt.setInputHint(mAct.getString(ResourceUtil.getStringIdentifer(mAct, "unlock_password_et_hint")));
		mLoginBtn.setText(ResourceUtil.getStringIdentifer(mCtx, "unlock_login_button_content"));
		mForgotPwTv.setText(ResourceUtil.getStringIdentifer(mCtx, "unlock_forgot_password"));
		
		//展示之前保存的状态,即恢复之前保存的状态，此方法在子类实现，此方法前提为之前有保存的状态
		restoreState();
	}

	@Override
	protected void initPresenter() {
		// The presenter is created once but attached on every call, because a successful login and
		// every switch to another layout detach it.
		if (mPresent == null) {
			mPresent = new LoginPresent(mCtx);
		}
		mPresent.attachView(this);
	}
	//Presenter失败时的回调
	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
		// Error state -1001 gives a network-error toast, -1002 is only logged, 102 opens a
		// TipsDialog over this dialog, and any other state shows the error's own message text.
		if (-1001 == error.getState()) {
			Logger.e("response is null");
			ToastUtil.showByResName(mCtx, "unlock_network_error");
		} else if (-1002 == error.getState()) {
			Logger.e("user cancel the task");
		} else if (102 == error.getState()) {
			new TipsDialog(mGameAct, mDialog, true).show();
		} else {
			ToastUtil.showRawMsg(mCtx, error.getMsg());
		}
	}
	
	/**
	 * Presenter成功时的回调
	 * @param responseData ResponseData instance
	 */
	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
		Logger.d("login successfully, so dismiss the dialog");
		// Detaching first means no further presenter callbacks reach this layout once the result
		// has been handed to the dialog.
		mPresent.detachView(this);
		mDialog.callbackOnLoginSuccess((LoginResponseData)responseData);
	}

	@Override
	public void onClick(View v) {
		if (mStepToRegTv == v) {
			doStepToRegister();
		} else if (mLoginBtn == v) {
			//点击登录按钮的回调
			doLogin();
		} else if (mFbIv == v) {
			doFacebookLogin();
		} else if (mGoogleIv == v) {
			doGoogleLogin();
		} else if (mGuestIv == v) {
			doGuestLogin();
		} else if (mLoginTv == v) {
			//登录页面标题视图，快速点击四次可显示日志按钮
			doLoginToFourClicks();
		} else if (mLogIv == v) {
			doStepToLogInfo();
		}
	}
	
	private void doLoginToFourClicks() {
		// 开始执行前移位，后1位移到前1位
		//mHits[0]=mHits[1]，mHits[1]=mHits[2]，mHits[2]=mHits[3]
		//移位的目的就是只保存最近的四次数据
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // 给数组最后一个赋值为当前开机时间，每次点击View时都会赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // 判断最近四次点击中第一次的开机时间是否大于等于(当前的开机时间-600毫秒)
        if (mHits[0] >= (SystemClock.uptimeMillis() - 600)) {  
        	mLogIv.setVisibility(View.VISIBLE);
        	mHits = null;
        	// A fresh zeroed array means the next reveal needs four new quick clicks rather than
        	// reusing these.
        	mHits = new long[4];
        }
	}
	
	private void doStepToLogInfo() {
		// Detaching before the switch stops presenter results from arriving at a layout that is no
		// longer on screen.
		mPresent.detachView(this);
		//保存已输入的状态值到内存
		saveState();
		mDialog.displayLogInfoLayout();
	}
	
	private void doStepToRegister() {
		mPresent.detachView(this);
		//保存已输入的状态值到内存
		saveState();
		//跳转到注册界面
		mDialog.displayRegisterLayout();
	}
	
	private void doLogin() {
		// Only trimmed copies are checked in checkUsername and checkPassword; the untrimmed text
		// is what reaches the presenter.
		final String username = mUsernameEt.getInputText();
		String pwd = mPwdEt.getInputText();
		boolean checkInput = checkInput(username, pwd);
		if (checkInput) {
			//判断是否同意条款
			if (mTermTv.isTermIvClicked()) {
				mPresent.doLogin(username, pwd);
			} else {
				ToastUtil.showByResName(mCtx, "unlock_read_accepted_terms");
			}
		}
	}
	
	private void doFacebookLogin() {
		Logger.d("doFacebookLogin() is called");
		//判断否同意条款
		if (mTermTv.isTermIvClicked()) {
			mPresent.doFbLogin();
		}else {
			ToastUtil.showByResName(mCtx, "unlock_read_accepted_terms");
		}
	}

	private void doGoogleLogin() {
		Logger.d("doGoogleLogin() is called");
		//判断否同意条款
		if (mTermTv.isTermIvClicked()) {
			mPresent.doGoogleLogin();
		}else {
			ToastUtil.showByResName(mCtx, "unlock_read_accepted_terms");
		}
	}

	private void doGuestLogin() {
		Logger.d("doGuestLogin() is called");
		//判断否同意条款
		if (mTermTv.isTermIvClicked()) {
			mPresent.doGuestLogin();
		}else {
			ToastUtil.showByResName(mCtx, "unlock_read_accepted_terms");
		}
	}
	
	/**
	 * The password is checked only when the username passes, so a tap shows at most one format
	 * toast, and the result is false on the first failure.
	 */
	private boolean checkInput(String username, String pwd) {
		boolean check = false;
		boolean checkUsername = checkUsername(username);
		if (checkUsername) {
			boolean checkPassword = checkPassword(pwd);
			check = checkPassword;
		}
		return check;
	}
	
	private boolean checkUsername(String username) {
		boolean check = true;
		username = username.trim();
		if (!CheckUtil.checkEmail(username)) {//邮箱校验
			check = false;
			ToastUtil.showByResName(mCtx, "unlock_login_username_format_error");
		}
		return check;
	}
	
	private boolean checkPassword(String pwd) {
		boolean check = true;
		pwd = pwd.trim();
		if (!CheckUtil.checkPwd(pwd)) {
			check = false;
			ToastUtil.showByResName(mCtx, "unlock_login_password_format_error");
		}
		return check;
	}
	
	
	@Override
	protected void saveState() {
		// Only the username is kept; the password is refilled from stored login info by
		// restoreState, or left empty.
		mUsername = mUsernameEt.getInputText();
	}
	
	@Override
	protected void restoreState() {
		// A saved name equal to the stored account refills the stored credentials. A different
		// saved name is restored without a password. No saved name falls back to the stored
		// credentials.
		if (!TextUtils.isEmpty(mUsername)) {
			if (AccountInfoHelper.getLoginInfo_Account(mAct).equals(mUsername)) {
				populateLocalLoginInfo();
			} else {
				mUsernameEt.setInputText(mUsername);
				mPwdEt.setInputTypeText();
			}
		} else {
			populateLocalLoginInfo();
		}
		
		if ("pwd".equals(mCurrentFocusEtFlag)) {
			mPwdEt.requestEtFocus();
		} else {
			mUsernameEt.requestEtFocus();
		}
		// A new SpinerPopWindow is built on every restore and replaces the one from any earlier
		// initView.
		initPopWindow();
	}
	
	private void populateLocalLoginInfo() {
		String last_account = AccountInfoHelper.getLoginInfo_Account(mAct);
		String last_pwd = AccountInfoHelper.getLoginInfo_Pwd(mAct);
		// A stored password is filled only when a stored account exists; an account without a
		// password shows the expired toast instead.
		if (!TextUtils.isEmpty(last_account)) {
			mUsernameEt.setInputText(last_account);
			if (!TextUtils.isEmpty(last_pwd)) {
				mPwdEt.setAutoPwd_On();
				mPwdEt.setInputText(last_pwd);
			} else {
				ToastUtil.showByResName(mCtx, "unlock_alidation_information_expired");
			}
		}
		// This runs even when no account is stored, so an empty password field always gets
		// setInputTypeText.
		if (TextUtils.isEmpty(last_pwd)) {
			mPwdEt.setInputTypeText();
		}
	}

	@Override
	protected void onLoadingDialogCancel() {
		mPresent.cancelTask(1);
	}
	
	private void initPopWindow() {
		mSpinerPopWindow = new SpinerPopWindow(mAct);
		mSpinerPopWindow.refreshData(mUsernameEt, 0);
		mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(String account) {
				// The password is written after the username. So even if setting the username
				// fires onTextChanged and clears the password, the value set below still stands.
				mUsernameEt.setInputText(account);
				mUsername = account;
				String accountPwd = AccountInfoHelper.getAccountPwd(mAct, account);
				// An empty stored password clears the field and calls setPwdOn. Otherwise the
				// field is filled in auto-password mode and setPwdOff is called.
				if (TextUtils.isEmpty(accountPwd)) {
					ToastUtil.showByResName(mCtx, "unlock_alidation_information_expired");
					mPwdEt.setInputText("");
					mPwdEt.setPwdOn();
				} else {
					mPwdEt.setAutoPwd_On();
					mPwdEt.setInputText(accountPwd);
					mPwdEt.setPwdOff();
				}
			}
		});
	}

	@Override
	public void onEtDrop(View view, boolean dropOn) {
		// The width is copied from the username field on each drop, since a view's width is zero
		// until it has been laid out. refreshData is called again after showing.
		mSpinerPopWindow.setWidth(mUsernameEt.getWidth());
		mSpinerPopWindow.showAsDropDown(mUsernameEt);
		mSpinerPopWindow.refreshData(mUsernameEt, 0);
	}

	@Override
	public void onEtFocusChange(View view, boolean hasFocus) {
		// Losing focus is ignored, so the flag keeps whichever field last gained focus, and
		// restoreState puts focus back there.
		if (mUsernameEt == view) {
			if (hasFocus) {
				mCurrentFocusEtFlag = "username";
			}
		} else if (mPwdEt == view) {
			if (hasFocus) {
				mCurrentFocusEtFlag = "pwd";
			}
		}
	}

	@Override
	public void onTvClick(View view) {
		// Any click on the terms view opens the terms page; accepting the terms is read separately
		// through isTermIvClicked.
		openTermsAndServiceWebView(mAct, mTermTv);
	}


	@Override
	public void onTextChanged() {
		//用户名输入框内容改变时，清空密码框，避免保留先前输入或选择的密码
		if (mPwdEt != null) {
			// Clearing runs on every username change, including drop-down picks, which then fill
			// the password again after setting the username.
			mPwdEt.setInputText("");
			mPwdEt.setPwdOn();
			BlackLog.showLogE("onTextChanged -> mPwdEt != null");
		} else {
			BlackLog.showLogE("onTextChanged -> mPwdEt == null");
		}
	}
	
}
