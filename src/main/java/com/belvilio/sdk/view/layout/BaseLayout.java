/*
 * Base for SDK screens shown inside dialogs. init hides the soft keyboard for the dialog's decor
 * view and then calls the subclass's initView and initPresenter, in that order. The class also
 * provides a loading dialog created on first use, whose cancel goes to onLoadingDialogCancel,
 * error toasts chosen by error state, text setup by resource name, and opening the terms page in a
 * WebDialog that reports the outcome to the terms view.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.util.ToastUtil;
import com.belvilio.sdk.util.blackutils.PhoneUtil;
import com.belvilio.sdk.view.BaseView;
import com.belvilio.sdk.view.dialog.WebDialog;
import com.belvilio.sdk.view.widget.LoadingView;
import com.belvilio.sdk.view.widget.UnlockTermServiceView;

import java.util.Locale;

/**
 *
 * 基类布局
 *
 */
public abstract class BaseLayout implements BaseView, View.OnClickListener {

	/**
	 * 本地app上下文
	 */
	protected Context mCtx;

	/**
	 * Host activity for dialogs and the loading view; mCtx holds its application context, used for
	 * resources and toasts.
	 */
	protected Activity mGameAct;

	/**
	 * 本地加载view
	 */
	private LoadingView mLoadingView;

	public BaseLayout(Activity cusActivity) {
		this.mGameAct = cusActivity;
		this.mCtx = cusActivity.getApplicationContext();
	}

	public void init(Dialog dialog) {
		// The dialog must already have a window; keyboard handling is set up before the subclass
		// builds its views.
		PhoneUtil.SoftKeyboard_hide_layout(mGameAct, dialog.getWindow()
				.getDecorView());
		initView();
		initPresenter();
	}

	/**
	 * 初始化所有View
	 */
	protected abstract void initView();

	/**
	 * 布局中的中介（协调者）
	 */
	protected abstract void initPresenter();

	/**
	 * 保存当前布局的状态，以便于横竖屏切换时恢复之前的布局状态
	 * 
	 */
	protected abstract void saveState();

	/**
	 * 恢复横竖屏状态之前的布局状态
	 */
	protected abstract void restoreState();

	@Override
	public void showLoading() {
		// Created once and reused, so the cancel listener is attached only on the first call.
		if (mLoadingView == null) {
			mLoadingView = new LoadingView(mGameAct, true);
			mLoadingView
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							onLoadingDialogCancel();
						}
					});
		}
		// Skipped while the activity is finishing, when a new dialog window can no longer be
		// attached.
		if (!mGameAct.isFinishing()) {
			mLoadingView.show();
		}
	}

	/**
	 * 取消当前对话框时的回调
	 */
	protected abstract void onLoadingDialogCancel();

	@Override
	public void dismissLoading() {
		// Does nothing until showLoading has run at least once.
		if (mLoadingView != null) {
			mLoadingView.dismiss();
		}
	}

	/**
	 * Present失败时的提示：-1001网络错误，-1002（用户取消）不提示，其他显示服务器返回的信息
	 */
	protected void showPresentError(com.belvilio.frame.callback.Error error) {
		// For example, state -1001 shows the network error toast, -1002 only logs, and any other
		// state shows error.getMsg() as it is.
		if (-1001 == error.getState()) {
			Logger.e("response is null");
			ToastUtil.showByResName(mCtx, "unlock_network_error");
		} else if (-1002 == error.getState()) {
			Logger.e("user cancel the task");
		} else {
			ToastUtil.showRawMsg(mCtx, error.getMsg());
		}
	}

	/***
	 * 
	 * 初始化dialog的每个textview文本内容
	 * 
	 * @param dialog
	 * @param textview_name
	 *            textview的命名
	 * @param textstring_name
	 *            textview的对应string命名
	 */
	public void initTextViewText(Dialog dialog, String textview_name,
			String textstring_name) {
		// An id name not found in the dialog gives null, and the setText call below then throws.
		TextView textView = (TextView) (dialog.findViewById(ResourceUtil
				.getIdIdentifier(mCtx, textview_name)));
		textView.setText(ResourceUtil.getStringIdentifer(mCtx,
				textstring_name));
	}

	public void openTermsAndServiceWebView(Activity activity,
                                           final UnlockTermServiceView termTv) {
		// With default locale en_US the URL becomes TERM_URL&language=en_us; joining with "&"
		// assumes TERM_URL already carries a query string.
		String appLanguage = Locale.getDefault().toString().toLowerCase();
		String RULE_URL = NetUrlConfig.TERM_URL+"&"
				+ "language" + "=" + appLanguage;
		BlackLog.showLogE("openTermsAndServiceWebView= " + RULE_URL);
		// Page success calls setTermIvClicked, an error calls setTermIvUnClicked, and cancel
		// leaves the terms view unchanged.
		WebDialog.Builder protocolBuilder = new WebDialog.Builder(
				activity, RULE_URL, new UnlockCallback<String>() {

					@Override
					public void onSuccess(String t) {
						termTv.setTermIvClicked();
					}

					@Override
					public void onError(
							com.belvilio.frame.callback.Error e) {
						termTv.setTermIvUnClicked();
					}

					@Override
					public void onCancel() {

					}
				});
		// create starts the page load; show then makes the dialog full screen.
		WebDialog protocolWebDialog = protocolBuilder.create();
		protocolWebDialog.show();
	}
}
