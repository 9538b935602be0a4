/*
 * Fills PayChooseDialog with two payment choices and starts the chosen one after closing the
 * dialog. The google row places an order through PayOrderHelper. The other row builds a
 * third-party payment URL from the pay data and opens it in a WebDialog. The same UnlockCallback
 * goes to both routes, so either result reaches the caller through it. No presenter is used, so
 * the presenter and state hooks are empty.
 */
package com.belvilio.sdk.view.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.entity.UnlockPayData;
import com.belvilio.sdk.entity.request.ThirdPayRequestData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.helper.PayOrderHelper;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.ResourceUtil;
import com.belvilio.sdk.view.dialog.PayChooseDialog;
import com.belvilio.sdk.view.dialog.WebDialog;

public class PayChooseLayout extends BaseLayout {

	private int mLayoutId;
	
	private int mGoogleRlId;
	
	private int mOtherLlId;
	
	private int mOtherId;
	
	private RelativeLayout mGoogleRl;

	private LinearLayout mOtherLl;

	private TextView mOtherTV;
	
	private PayChooseDialog mDialog;

	private UnlockPayData mPayData;

	private UnlockCallback<String> mCallback;

	private String mThirdPayUrl;

	private Activity mAct;
	
	public PayChooseLayout(PayChooseDialog payChooseDialog, Activity act, 
			UnlockPayData unlockPayData, String third_payurl, UnlockCallback<String> callback) {
		super(act);
		this.mDialog = payChooseDialog;
		this.mAct = act;
		this.mPayData = unlockPayData;
		this.mThirdPayUrl = third_payurl;
		this.mCallback = callback;
	}

	@Override
	protected void initPresenter() {

	}

	@Override
    protected void initView() {
        // Ids are resolved by name once, while their fields still hold 0. Only the two rows get
        // click listeners.
        if (mLayoutId == 0) {
        	mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "unlock_layout_pay_choose");
        }
        mDialog.setContentView(mLayoutId);
    	
        if (mGoogleRlId == 0) {
        	mGoogleRlId = ResourceUtil.getIdIdentifier(mCtx, "pay_choose_google_rl");
        }
        if (mOtherLlId == 0) {
        	mOtherLlId = ResourceUtil.getIdIdentifier(mCtx, "pay_choose_other_ll");
        }
        if (mOtherId == 0) {
        	mOtherId = ResourceUtil.getIdIdentifier(mCtx, "pay_choose_other_tv");
        }
        
        mGoogleRl = (RelativeLayout) mDialog.findViewById(mGoogleRlId);
        mOtherLl = (LinearLayout) mDialog.findViewById(mOtherLlId);
        mOtherTV = (TextView) mDialog.findViewById(mOtherId);

        mGoogleRl.setOnClickListener(this);
        mOtherLl.setOnClickListener(this);
        
        initTextViewText(mDialog, "pay_choose_title_tv", 
        		"unlock_pay_choose_title_text");
        initTextViewText(mDialog, "pay_choose_content_tv", 
        		"unlock_pay_choose_content_text");
        mOtherTV.setText(ResourceUtil.getStringIdentifer(mCtx, "unlock_pay_choose_other_text"));
    }
	
	@Override
	protected void onLoadingDialogCancel() {

	}

	@Override
	public void onClick(View v) {
		// The choice dialog is closed first, then the chosen payment starts. dismissDialog skips a
		// dialog that is null or no longer showing.
		if (mGoogleRl == v) {
			dismissDialog();
			googlePay();
		} else if (mOtherLl == v) {
			dismissDialog();
			h5Pay();
		}
	}

	private void googlePay() {
		PayOrderHelper.googlePlaceOrder(mAct, mPayData, mCallback);
	}

	private void h5Pay() {
		// 测试服
		if (TextUtils.isEmpty(mThirdPayUrl)) {
			// An empty or null URL is replaced by the configured test URL, and the field keeps
			// that value for later calls.
			mThirdPayUrl = NetUrlConfig.TEST_THIRD_PAY_URL;
		}
		// The activity, pay data and base URL are combined into the final request URL, which is
		// handed with the callback to a WebDialog built and shown here.
		ThirdPayRequestData thirdPayRequestData = new ThirdPayRequestData(mAct, mPayData, mThirdPayUrl);
		String newUrl = thirdPayRequestData.getRequestUrl();
		BlackLog.showLogE("newUrl = " + newUrl);
		WebDialog.Builder builder = new WebDialog.Builder(mAct, newUrl, mCallback);
		builder.create().show();
	}

	@Override
	protected void saveState() {

	}

	@Override
	protected void restoreState() {
		
	}
	
	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onPresentError(int type, com.belvilio.frame.callback.Error error) {
		
	}

	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
		
	}
}
