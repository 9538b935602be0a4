/*
 * Read-only screen that lists the debug lines BlackLog has kept, one per line, and returns to the
 * login screen on Back. It starts no requests, so the Present hooks and the loading-cancel hook do
 * nothing.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.LoginDialog;

/**
 * 日志界面：显示BlackLog保留的日志行，返回到登录界面
 */
public class LogInfoLayout extends BaseLayout {

	private LoginDialog mDialog;
	private int mLayoutId;
	private int mBackId;
	private int mContentId;
	private ImageView mBackIv;
	private TextView mContentTv;

	public LogInfoLayout(LoginDialog loginDialog, Activity act) {
		super(act);
		this.mDialog = loginDialog;
	}

	@Override
	protected void initView() {
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_loginfo");
		}
		mDialog.setContentView(mLayoutId);
		if (mBackId == 0) {
			mBackId = ResourceUtil.getIdIdentifier(mCtx, "loginfo_back_iv");
		}
		if (mContentId == 0) {
			mContentId = ResourceUtil.getIdIdentifier(mCtx, "loginfo_content_tv");
		}
		mBackIv = (ImageView) mDialog.findViewById(mBackId);
		mContentTv = (TextView) mDialog.findViewById(mContentId);
		mBackIv.setOnClickListener(this);
		// Fills the text once when the view is built; lines logged later appear only after the
		// screen is opened again.
		restoreState();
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
		if (mBackIv == v) {
			// There is no Present to detach here; the screen simply gives way to the login layout.
			mDialog.displayLoginLayout();
		}
	}

	@Override
	protected void saveState() {

	}

	@Override
	protected void restoreState() {
		StringBuilder lines = new StringBuilder();
		// Reads BlackLog's copy, so logging on other threads cannot change the list while it is
		// joined; while isDebug is false no new lines are added.
		for (String line : BlackLog.getLines()) {
			lines.append(line).append('\n');
		}
		mContentTv.setText(lines.toString());
	}

	@Override
	protected void onLoadingDialogCancel() {

	}
}
