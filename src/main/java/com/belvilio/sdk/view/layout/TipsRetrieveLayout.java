/*
 * Fills a TipsDialog with the wrong-password prompt and forwards its two choices back to that
 * dialog. The retrieve button opens the password-edit screen, and the retry button returns to the
 * login screen to try again. initView must run before any tap, because it inflates the layout into
 * the dialog, finds both buttons and registers this layout as their click listener.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.TipsDialog;

/**
 * 密码错误提示：找回密码（邮箱验证码）或关闭提示重试
 */
public class TipsRetrieveLayout extends BaseLayout {

	private TipsDialog mDialog;
	private int mLayoutId;
	private int mRetrieveId;
	private int mRetryId;
	private Button mRetrieveBtn;
	private Button mRetryBtn;

	public TipsRetrieveLayout(TipsDialog dialog, Activity act) {
		super(act);
		this.mDialog = dialog;
	}

	@Override
	protected void initView() {
		// Ids are resolved once per instance; a field still at 0 means its name has not been
		// looked up yet.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_tipsretrieve");
		}
		mDialog.setContentView(mLayoutId);
		if (mRetrieveId == 0) {
			mRetrieveId = ResourceUtil.getIdIdentifier(mCtx, "tipsretrieve_retrieve_btn");
		}
		if (mRetryId == 0) {
			mRetryId = ResourceUtil.getIdIdentifier(mCtx, "tipsretrieve_retry_btn");
		}
		mRetrieveBtn = (Button) mDialog.findViewById(mRetrieveId);
		mRetryBtn = (Button) mDialog.findViewById(mRetryId);
		mRetrieveBtn.setOnClickListener(this);
		mRetryBtn.setOnClickListener(this);
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {

	}

	@Override
	public void onPresentSuccess(int type, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		// Compared by reference with the buttons from initView; any other view is ignored.
		if (mRetrieveBtn == v) {
			mDialog.displayEditPwdLayout();
		} else if (mRetryBtn == v) {
			mDialog.displayLoginLayoutAndRetry();
		}
	}

	@Override
	protected void saveState() {

	}

	@Override
	protected void restoreState() {

	}

	@Override
	protected void onLoadingDialogCancel() {

	}
}
