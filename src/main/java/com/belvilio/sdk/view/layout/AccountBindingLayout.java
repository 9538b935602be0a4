/*
 * Screen that takes an email and password and asks its Present to bind the current guest, whose
 * token comes from the LoginResponseData it was opened with. The name passed to the protected
 * constructor picks both the layout and the widget ids, and newPresent and doBind are the hooks a
 * subclass overrides to reuse the screen for another request. On success the token from the
 * response goes to the dialog with type 1 and the dialog closes; Back returns to the binding
 * choice screen with the same guest data.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.present.LoginPresent;
import com.belvilio.sdk.util.CheckUtil;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.widget.UnlockEditText;

/**
 * 账号绑定界面：把当前游客绑定到已有账号（邮箱+密码）；SignUpBindingLayout以同样的界面注册新账号并绑定
 */
public class AccountBindingLayout extends BaseLayout {

	private LoginDialog mDialog;
	private LoginResponseData mData;
	/** 布局名unlock_layout_<mName>，控件id以<mName>_开头 */
	private String mName;
	protected LoginPresent mPresent;
	private int mLayoutId;
	private int mBackId;
	private int mUsernameId;
	private int mPwdId;
	private int mBindId;
	private ImageView mBackIv;
	private UnlockEditText mUsernameEt;
	private UnlockEditText mPwdEt;
	private Button mBindBtn;

	public AccountBindingLayout(LoginDialog loginDialog, Activity act, LoginResponseData data) {
		this(loginDialog, act, data, "accountbinding");
	}

	protected AccountBindingLayout(LoginDialog loginDialog, Activity act, LoginResponseData data, String name) {
		super(act);
		this.mDialog = loginDialog;
		this.mData = data;
		this.mName = name;
	}

	@Override
	protected void initView() {
		// Resource ids are looked up once and cached; a name that resolves to 0 is looked up again
		// on every initView.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_" + mName);
		}
		mDialog.setContentView(mLayoutId);
		if (mBackId == 0) {
			mBackId = ResourceUtil.getIdIdentifier(mCtx, mName + "_back_iv");
		}
		if (mUsernameId == 0) {
			mUsernameId = ResourceUtil.getIdIdentifier(mCtx, mName + "_username_et");
		}
		if (mPwdId == 0) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, mName + "_pwd_et");
		}
		if (mBindId == 0) {
			mBindId = ResourceUtil.getIdIdentifier(mCtx, mName + "_bind_btn");
		}
		mBackIv = (ImageView) mDialog.findViewById(mBackId);
		mUsernameEt = (UnlockEditText) mDialog.findViewById(mUsernameId);
		mPwdEt = (UnlockEditText) mDialog.findViewById(mPwdId);
		mBindBtn = (Button) mDialog.findViewById(mBindId);
		mBackIv.setOnClickListener(this);
		mBindBtn.setOnClickListener(this);
		mUsernameEt.requestEtFocus();
	}

	@Override
	protected void initPresenter() {
		// The same Present is reused each time the screen is shown, so a request still in flight
		// reports here after re-attaching.
		if (mPresent == null) {
			mPresent = newPresent();
		}
		mPresent.attachView(this);
	}

	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
		showPresentError(error);
	}

	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
		Logger.d(mName + " successfully, so dismiss the dialog");
		// Detaching first means no later callback from this Present reaches the screen after the
		// dialog is dismissed.
		mPresent.detachView(this);
		mDialog.callbackOnSuccess(1, ((LoginResponseData) responseData).getToken());
		mDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (mBackIv == v) {
			// Detach before switching so the binding request, if still running, no longer updates
			// this screen.
			mPresent.detachView(this);
			mDialog.displaySelectBindingLayout(mData);
		} else if (mBindBtn == v) {
			String username = mUsernameEt.getInputText();
			String pwd = mPwdEt.getInputText();
			if (checkInput(username, pwd)) {
				doBind(mData.getToken(), username, pwd);
			}
		}
	}

	protected LoginPresent newPresent() {
		return new LoginPresent(mCtx);
	}

	protected void doBind(String guestToken, String username, String pwd) {
		mPresent.doBindAccount(guestToken, username, pwd);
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
		// LoginPresent answers the cancel with onPresentError, which shows the cancel error here.
		mPresent.cancelTask(1);
	}
}
