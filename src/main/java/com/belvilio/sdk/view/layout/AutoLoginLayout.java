/*
 * Shows the last logged-in nickname, then two seconds after the Present attaches starts a login
 * with the saved data. The Switch button removes the pending task before it runs and opens the
 * login screen; once the request has started, switching only detaches this screen, so the result
 * is neither shown nor saved. A successful login is handed to the dialog's login callback.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.present.LoginPresent;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;

/**
 * 自动登录界面：显示上次登录的账号，稍等片刻后用保存的登录信息重新登录（1账号 4游客），
 * 等待期间可切换到登录界面
 */
public class AutoLoginLayout extends BaseLayout {

	/**
	 * 自动登录前的等待时间（毫秒）
	 */
	private static final long AUTO_LOGIN_DELAY = 2000;

	private LoginDialog mDialog;
	private LoginPresent mPresent;
	private int mLayoutId;
	private int mNicknameId;
	private int mSwitchId;
	private TextView mNicknameTv;
	private Button mSwitchBtn;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mAutoLoginTask = new Runnable() {
		@Override
		public void run() {
			doAutoLogin();
		}
	};

	public AutoLoginLayout(LoginDialog loginDialog, Activity act) {
		super(act);
		this.mDialog = loginDialog;
	}

	@Override
	protected void initView() {
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_autologin");
		}
		mDialog.setContentView(mLayoutId);
		if (mNicknameId == 0) {
			mNicknameId = ResourceUtil.getIdIdentifier(mCtx, "autologin_nickname_tv");
		}
		if (mSwitchId == 0) {
			mSwitchId = ResourceUtil.getIdIdentifier(mCtx, "autologin_switch_btn");
		}
		mNicknameTv = (TextView) mDialog.findViewById(mNicknameId);
		mSwitchBtn = (Button) mDialog.findViewById(mSwitchId);
		mSwitchBtn.setOnClickListener(this);
		restoreState();
	}

	@Override
	protected void initPresenter() {
		if (mPresent == null) {
			mPresent = new LoginPresent(mCtx);
		}
		mPresent.attachView(this);
		// The delay starts when the Present attaches; keeping the same Runnable object lets
		// onClick remove it.
		mHandler.postDelayed(mAutoLoginTask, AUTO_LOGIN_DELAY);
	}

	private void doAutoLogin() {
		// Flag 1 means an account login with the saved account and password; any other value falls
		// back to a guest login.
		if (AccountInfoHelper.getLoginSuccessFlag(mCtx) == 1) {
			mPresent.doLogin(AccountInfoHelper.getLoginInfo_Account(mCtx), AccountInfoHelper.getLoginInfo_Pwd(mCtx));
		} else {
			mPresent.doGuestLogin();
		}
	}

	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
		showPresentError(error);
	}

	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
		Logger.d("auto login successfully");
		mPresent.detachView(this);
		// Unlike the binding screen, the dialog is not dismissed here; the whole response goes to
		// the dialog's login callback.
		mDialog.callbackOnLoginSuccess((LoginResponseData) responseData);
	}

	@Override
	public void onClick(View v) {
		if (mSwitchBtn == v) {
			//切换账号：取消自动登录，显示登录界面
			mHandler.removeCallbacks(mAutoLoginTask);
			mPresent.detachView(this);
			mDialog.displayLoginLayout();
		}
	}

	@Override
	protected void saveState() {

	}

	@Override
	protected void restoreState() {
		String nickname = AccountInfoHelper.getLoginNikename(mCtx);
		// An empty or missing nickname falls back to the saved account name.
		if (TextUtils.isEmpty(nickname)) {
			nickname = AccountInfoHelper.getLoginInfo_Account(mCtx);
		}
		mNicknameTv.setText(nickname);
	}

	@Override
	protected void onLoadingDialogCancel() {
		// Cancelling the loading dialog cancels the login; the Present then shows a cancel error
		// here.
		mPresent.cancelTask(1);
	}
}
