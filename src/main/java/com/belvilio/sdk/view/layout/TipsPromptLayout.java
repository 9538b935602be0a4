/*
 * Shows a tips message inside a TipsDialog, with a title, a content text and a confirm button.
 * initView sets the dialog's content and the default texts. initPresenter starts a background
 * timer that closes the dialog after five seconds, and the confirm button closes it sooner.
 * setTipsContent replaces the default message once initView has found the content view.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.TipsDialog;

/**
 * 说明 提示弹窗布局
 */

public class TipsPromptLayout extends BaseLayout {
	private TipsDialog       mDialog;
	/**
	 * 显示提示内容
	 */
	private TextView   mTipsContentTv;
	/**
	 * 知道了
	 */
	private Button  mConfirmBtn;
    /**
	 * unlock_layout_tipsprompt资源id
	 */
	private int mLayoutId;
    private int mTipsContentId;
    private int mConfirmId;
	public TipsPromptLayout(TipsDialog tipsDialog,Activity act) {
		super(act);
		this.mDialog = tipsDialog;
	}

	@Override
	protected void initView() {
		// unlock_layout_tipsprompt
		if (this.mLayoutId==0) {
			this.mLayoutId = ResourceUtil.getLayoutIdentifier(this.mCtx, "unlock_layout_tipsprompt");
		}
		this.mDialog.setContentView(this.mLayoutId);

		// mTipsContentTv、mConfirmBtn
		if (this.mTipsContentId==0) {
			this.mTipsContentId = ResourceUtil.getIdIdentifier(this.mCtx, "tipsprompt_tips_content_tv");
		}
		if (this.mConfirmId==0) {
			this.mConfirmId = ResourceUtil.getIdIdentifier(this.mCtx, "tipsprompt_confirm_btn");
		}
		mTipsContentTv = (TextView) this.mDialog.findViewById(this.mTipsContentId);
		mConfirmBtn = (Button) this.mDialog.findViewById(this.mConfirmId);

		this.mConfirmBtn.setOnClickListener(this);

		this.initTextViewText(this.mDialog, "tipsprompt_tips_title_tv", "unlock_tips_title");
		this.mTipsContentTv.setText(ResourceUtil.getStringIdentifer(this.mCtx, "unlock_tipsprompt_content"));
		this.mConfirmBtn.setText(ResourceUtil.getStringIdentifer(this.mCtx, "unlock_button_confirm"));
	}

	/**
	 * This layout makes no requests, so the only thing this hook does is start the auto-close
	 * timer; the success and error callbacks are left empty.
	 */
	@Override
	protected void initPresenter() {
		
		// 5秒后自动关闭提示弹窗
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits 5000 ms on its own thread, then dismisses only if the dialog is still
					// showing, so a dialog already closed by the confirm button is not touched
					// again.
					Thread.sleep(5000);
					if(mDialog.isShowing())
						mDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}

	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
		
	}

	@Override
	public void onPresentSuccess(int type, ResponseData data) {
		
		
	}

	@Override
	public void onClick(View v) {
		if (this.mConfirmBtn == v) {
			// Pauses the thread handling the click for 300 ms before dismissing.
			try {
				//延迟300毫秒关闭
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.mDialog.dismiss();
		}
		
	}

	@Override
	protected void saveState() {
    					
	}

	@Override
	protected void restoreState() {
		
	}
	/**
	 * mTipsContentTv is only set in initView, so calling this earlier fails with a null reference.
	 */
	public void setTipsContent(String tips_content){
		this.mTipsContentTv.setText(tips_content);
	}
	@Override
	protected void onLoadingDialogCancel() {
	}
	
}
