/*
 * Drives the LoginDialog email screen used either to bind a security email or to retrieve a
 * password, as chosen by Action. The user types an email. doSendCode validates it and asks
 * EditPwdPresent for a code, and doConfirm sends the code back to be checked. Results return
 * through onPresentSuccess and onPresentError, and both start a countdown on handlerTimer that
 * keeps the send button disabled. The email, the remaining seconds and the loop-stop flag are
 * static, so they outlive this instance; saveState and restoreState use them to refill the field
 * and resume a running countdown when the screen is shown again.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belvilio.sdk.adapter.AbstractSpinerAdapter;
import com.belvilio.sdk.entity.response.EditPwdResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.present.EditPwdPresent;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.CheckUtil;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;
import com.belvilio.sdk.view.widget.UnlockEditText;
import com.belvilio.sdk.view.window.SpinerPopWindow;

public class MailVerificationCodeLayout extends BaseLayout
    implements UnlockEditText.OnEtDropListener {

	private LoginDialog mDialog;
	
	private EditPwdPresent mPresent;
	
	private int mLayoutId;
	
	private int mBackId;
	
	private ImageView mBackIv;
	
	private int mBindingEmailId;
	
	private UnlockEditText mBindingEmailEt;
	
	private int mVerCodeId;
	
	private UnlockEditText mVerCodeEt;
	
	private int mSendCodeId;
	
	private Button mSendCodeBtn;
	
	private int mConfirmId;
	
	private Button mConfirmBtn;
	
	/**
	 * Any value other than BINDSECURITYEMAIL, null included, takes the password-retrieval path in
	 * every branch below.
	 */
	private Action mAction;
	
	private Context mCx;
	
	private String mNickName;
	
	/**
	 * Used only on the bind path: for the send-code and bind requests, and when going back to the
	 * switch-login layout.
	 */
	private String mLoginToken;
	
	private SpinerPopWindow mSpinerPopWindow;
	
	/**
	 * Holds the email the last code was requested for, or the field text saved on leaving.
	 * doConfirm compares it with the field, and onPresentSuccess hands it to the dialog.
	 */
	private static String mBindingEmail = "";
	
	// 设置重新获取时间
	private static int mTime = 120;
	
	// 恢复状态时继续倒计时会置为 true, 使之前的计时循环在下一次回调时停止
	private static boolean isDoubleTime = false;
		
	public MailVerificationCodeLayout(LoginDialog loginDialog, Activity act,
			Action action, String logintoken, String nickname) {
		super(act);
		this.mDialog = loginDialog;
		this.mCx = act;
		this.mAction = action;
        this.mLoginToken = logintoken;
        this.mNickName = nickname;
	}

	@Override
    protected void initView() {
        // Each id is looked up by name only while its field is still 0, the int default, so a
        // repeated initView on this instance skips the lookups. The content view is set first so
        // that findViewById searches this layout.
        if (mLayoutId == 0) {
        	mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_mailverificationcode");
        }
        mDialog.setContentView(mLayoutId);
    	
        if (mBackId == 0) {
        	mBackId = ResourceUtil.getIdIdentifier(mCtx, "mailverificationcode_back_iv");
        }
        if (mBindingEmailId == 0) {
        	mBindingEmailId = ResourceUtil.getIdIdentifier(mCtx, "mailverificationcode_bindingemail_et");
        }
        if (mVerCodeId == 0) {
        	mVerCodeId = ResourceUtil.getIdIdentifier(mCtx, "mailverificationcode_vercode_et");
        }
        if (mSendCodeId == 0) {
        	mSendCodeId = ResourceUtil.getIdIdentifier(mCtx, "mailverificationcode_sendcode_btn");
        }
        if (mConfirmId == 0) {
        	mConfirmId = ResourceUtil.getIdIdentifier(mCtx, "mailverificationcode_confirm_btn");
        }
        
        mBackIv = (ImageView) mDialog.findViewById(mBackId);
        mBindingEmailEt = (UnlockEditText) mDialog.findViewById(mBindingEmailId);
        mVerCodeEt = (UnlockEditText) mDialog.findViewById(mVerCodeId);
        mSendCodeBtn = (Button) mDialog.findViewById(mSendCodeId);
        mConfirmBtn = (Button) mDialog.findViewById(mConfirmId);

        // The layout itself handles clicks on the back icon and both buttons (see onClick), and
        // drop-down requests from the email field.
        mBackIv.setOnClickListener(this);
        mBindingEmailEt.setOnEtDropListener(this);
        mSendCodeBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mBindingEmailEt.setActivity((Activity)mCx);
        if (Action.BINDSECURITYEMAIL.equals(mAction)) {
        	initTextViewText(mDialog, "mailverificationcode_title_tv", 
            		"unlock_bindmail_tv_title");
        	initTextViewText(mDialog, "mailverificationcode_contact_customer_tv", 
        			"unlock_bindmail_contact_customer");
        } else {
        	initTextViewText(mDialog, "mailverificationcode_title_tv", 
            		"unlock_retrievepwd_tv_title");
            initTextViewText(mDialog, "mailverificationcode_contact_customer_tv", 
            		"unlock_retrievepwd_contact_customer");
        }
        mBindingEmailEt.setInputHint(mCx.getString(ResourceUtil.getStringIdentifer(mCx, "unlock_mail_et_hint")));
        mVerCodeEt.setInputHint(mCx.getString(ResourceUtil.getStringIdentifer(mCx, "unlock_vercode_et_hint")));
        mSendCodeBtn.setText(ResourceUtil.getStringIdentifer(mCx, "unlock_btn_sendcode"));
        mConfirmBtn.setText(ResourceUtil.getStringIdentifer(mCx, "unlock_button_confirm"));
        // Runs last because it writes to the views bound above; it also builds the popup that
        // onEtDrop shows.
        restoreState();
    }

	@Override
    protected void initPresenter() {
        // The presenter is built once and reused. doBack and onPresentSuccess detach it, which is
        // why the request methods attach it again before each call.
        if (mPresent == null) {
            mPresent = new EditPwdPresent(mCtx);
        }
        mPresent.attachView(this);
    }
	
	@Override
    public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
    	// A -1001 state gets a network-error toast, a -1002 cancel is only logged, and any other
    	// state shows the error's own message.
    	if (-1001 == error.getState()) {
    		Logger.e("response is null");
    		ToastUtil.showByResName(mCtx, "unlock_network_error");
        } else if (-1002 == error.getState()) {
        	Logger.e("user cancel the task");
        } else {
        	ToastUtil.showRawMsg(mCtx, error.getMsg());
        }
    	// After a failure the send button is locked for only 10 seconds instead of the full 120.
    	// A countdown still running is replaced, not joined by a second loop.
    	mTime = 10;
		handlerTimer.removeMessages(1);
		handlerTimer.sendEmptyMessage(1);
    }
	
	@Override
    public void onPresentSuccess(int type, ResponseData responseData) {
		Logger.d("edit pwd successfully, so dismiss the dialog's content view");
		// Every success is handled this way whatever its type. It also starts the countdown from
		// the current mTime, which is 120 after a reset, in place of one still running.
		mPresent.detachView(this);
		mDialog.callbackOnEditPwdSuccess((EditPwdResponseData) responseData);
		mDialog.setBindEmail(mBindingEmail);
		handlerTimer.removeMessages(1);
		handlerTimer.sendEmptyMessage(1);
    }

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields bound in initView; clicks on any other
		// view are ignored.
		if (mBackIv == v) {
			doBack();
		} else if (mSendCodeBtn == v) {
			doSendCode();
		} else if (mConfirmBtn == v) {
			doConfirm();
		}
	}
	
	private void doBack() {
		// The presenter is detached and the typed email saved before the layout switches, so
		// restoreState can refill the field later. The bind flow goes back to the switch-login
		// layout with its token and nickname; retrieval goes back to plain login.
		mPresent.detachView(this);
		saveState();
		if (Action.BINDSECURITYEMAIL.equals(mAction)) {
			mDialog.displaySwitchLoginLayout(mLoginToken, mNickName, "");
		} else {
			mDialog.displayLoginLayout();
		}
		
	}
	
	private void doSendCode() {
		// The email is stored before it is validated, so even an invalid entry replaces the saved
		// value; only a valid one leads to a request.
		mBindingEmail = mBindingEmailEt.getInputText();
		boolean checkInput = checkUsername(mBindingEmail);
		if (checkInput) {
			mPresent.attachView(this);
			if (Action.BINDSECURITYEMAIL.equals(mAction)) {
				mPresent.doSendBindCode(mLoginToken, mBindingEmail);
			} else {
				mPresent.doSendPwdCode(mBindingEmail);
			}
			
	        // The code field is enabled and the send button locked as soon as the request is
	        // issued, before any reply. The countdown that later re-enables the button starts only
	        // in onPresentSuccess or onPresentError.
	        mVerCodeEt.setEnabled(true);
	        
	        // 发送验证码之后不可点击
	        mSendCodeBtn.setEnabled(false);
	        mSendCodeBtn.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCx,
		    		"unlock_button_bg_unenabled"));
		}

	}
	
	private void doConfirm() {
		 // The email must have been captured by doSendCode or saveState and must still match the
		 // field text exactly, untrimmed. Editing the field after sending a code shows the
		 // inconsistent-email toast, and nothing is sent.
		 if (TextUtils.isEmpty(mBindingEmail)) {
	    	ToastUtil.showByResName(mCtx, "unlock_vercode_email_not_obtain");
	    } else if (!mBindingEmail.equals(this.mBindingEmailEt.getInputText())) {
	    	ToastUtil.showByResName(mCtx, "unlock_vercode_email_inconsistent");
	    } else {

	    	String verCode = mVerCodeEt.getInputText();
	    	if (Action.BINDSECURITYEMAIL.equals(mAction)) {
	    		// Binding needs only a non-empty code, which is sent together with the login
	    		// token.
	    		if (!TextUtils.isEmpty(verCode)) { 
			    	mPresent.attachView(this);
			    	mPresent.doBindSecurityEmail(mLoginToken, mBindingEmail, verCode);
			    } else {
			    	ToastUtil.showByResName(mCtx, "unlock_first_get_vercode");
			    }
	    	} else {
	    		// Password retrieval also needs the code token held by the dialog. Because it is
	    		// cleared right after the check is sent, each token serves one check, and an empty
	    		// code is not sent.
	    		String codeToken = mDialog.getCodeToken();
	    		if (!TextUtils.isEmpty(codeToken) && !TextUtils.isEmpty(verCode)) {
			    	// 发送请求
	    			mPresent.attachView(this);
			    	if (Action.BINDSECURITYEMAIL.equals(mAction)) {
			    		mPresent.doBindSecurityEmail(mLoginToken, mBindingEmail, verCode);
			    	} else {
			    		mPresent.doCheckMailCode(verCode, codeToken);
			    		// 发送验证请求后将token置空
			    		mDialog.clearCodeToken();
			    	}
			    } else {
			    	ToastUtil.showByResName(mCtx, "unlock_first_get_vercode");
			    }
	    	}
		    
	    }
	}
	
	private boolean checkUsername(String username) {
        boolean check = true;
        // Only the format check trims. Callers keep and send the untrimmed text.
        if (!CheckUtil.checkEmail(username.trim())) {
            check = false;
            ToastUtil.showByResName(mCtx, "unlock_login_username_format_error");
        }
        return check;
	}

	@Override
	protected void saveState() {
		mBindingEmail = this.mBindingEmailEt.getInputText();
	}

	@Override
	protected void restoreState() {
		// An empty saved email leaves the field as laid out. The code field starts disabled, and
		// only doSendCode enables it.
		if (!TextUtils.isEmpty(mBindingEmail)) {
			this.mBindingEmailEt.setInputText(mBindingEmail);
		}
		mBindingEmailEt.requestEtFocus();
		mVerCodeEt.setEnabled(false);
		BlackLog.showLogE("mBindingEmail = " + mBindingEmail +
				" mTime = " + mTime);
		// mTime is 120 only before any countdown or after one has finished, because the handler
		// resets it at 0. Any other value means seconds remain: the button stays locked and shows
		// them, for example 45S, and a message 2 one second later resumes the loop.
		if (mTime != 120) {
			mSendCodeBtn.setEnabled(false);
			mSendCodeBtn.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCx,
					"unlock_button_bg_unenabled"));
			mSendCodeBtn.setText(mTime + "S");
		    handlerTimer.sendEmptyMessageDelayed(2, 1000);
		}
		initPopWindow();
	}

	@Override
	protected void onLoadingDialogCancel() {
		mPresent.cancelTask(1);
	}
	
	private void initPopWindow() {
		mSpinerPopWindow = new SpinerPopWindow(mCx);
		mSpinerPopWindow.refreshData(mBindingEmailEt, 0);
		mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(String account) {
				// Picking an entry only fills the email field; no code is requested until the send
				// button is pressed.
				mBindingEmailEt.setInputText(account);
			}
		});
	}
	
	@Override
	public void onEtDrop(View view, boolean isDropOn) {
		// The popup is sized to the field's current width each time, then shown below the field
		// and its data reloaded.
		mSpinerPopWindow.setWidth(mBindingEmailEt.getWidth());
		mSpinerPopWindow.showAsDropDown(mBindingEmailEt);
		mSpinerPopWindow.refreshData(mBindingEmailEt, 0);
	}
	
	/**
	 * Selects the titles, the requests sent and the back target through each comparison with
	 * BINDSECURITYEMAIL.
	 */
	public enum Action {
		BINDSECURITYEMAIL, RETRIEVEPWD;
	}
	
	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed
	 * this layout. Message 1 is a plain tick; message 2 is a resumed tick that first sets
	 * isDoubleTime.
	 */
	private Handler handlerTimer = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == 2) {
        		isDoubleTime = true;
        	} else if (msg.what == 1 && isDoubleTime) {
        		BlackLog.showLogE("isDoubleTime = " + isDoubleTime);
        		isDoubleTime = false;
        		return;
        	}
            // Each tick shows the current value and then decrements. A count from 120 shows 120S
            // down to 1S and resets on the next tick, 120 seconds after the first; after an error
            // it runs from 10S.
            if (mTime > 0) {
            	mSendCodeBtn.setText(mTime + "S");
			    mTime--;
			    handlerTimer.sendEmptyMessageDelayed(1, 1000);
		    } else {
		    	// If a resource lookup throws, the remaining reset steps are skipped and no
		    	// further tick is posted. Otherwise mTime returns to 120, which both readies the
		    	// next full count and tells restoreState that nothing is pending.
		    	try {
		    		mSendCodeBtn.setText(mCx.getString(ResourceUtil.getStringIdentifer(mCx, "unlock_btn_sendcode")));
		    		mSendCodeBtn.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCx,
				    		"unlock_button_bg"));
				    mSendCodeBtn.setEnabled(true);
				    mTime = 120;
				    isDoubleTime = false;
		    	} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
		    }

        }

    };
}
