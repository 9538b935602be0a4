/*
 * Runs in-app payments through a lazily created singleton. On init it resubmits orders stored as
 * failed and starts the Google order handler. On pay it asks the server for a third-party pay URL
 * through PayOrderHelper.getThirdUrl. A non-empty URL for a game-currency purchase opens a
 * PayChooseDialog so the user can pick the third-party channel; any other result goes to Google
 * billing through googlePlaceOrder. Both pay overloads write the shared mAct field, and the
 * asynchronous URL callback reads that field.
 */
package com.belvilio.sdk.iab;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.entity.UnlockPayData;
import com.belvilio.sdk.entity.response.GetThirdUrlResponseData;
import com.belvilio.sdk.helper.PayOrderHelper;
import com.belvilio.sdk.iab.google.GoogleIabOrdersHandler;
import com.belvilio.sdk.iab.google.IabResubmitOrderHelper;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.Logger;
import com.belvilio.sdk.view.dialog.PayChooseDialog;

public class IabApi {
	/**
	 * Null until the first getInstance call creates the one instance.
	 */
	private static IabApi SINGLETON = null;
	/**
	 * Activity of the most recent pay call. The getThirdUrl callbacks read this field rather than
	 * their act parameter, so a second pay made before the first answer arrives moves the first
	 * dialog or order onto the newer activity.
	 */
	private Activity mAct;

	/**
	 * A null context does nothing. The order handler is started with the application context
	 * rather than the context passed in.
	 */
	public void init(Context context) {
		// 通用处理-提交失败的订单
		if(context != null) {
			IabResubmitOrderHelper iabResubmitOrderHelper = new IabResubmitOrderHelper(context);
			iabResubmitOrderHelper.resubmitOrder();
			GoogleIabOrdersHandler.start(context.getApplicationContext());
		}
	}
	
	/**
	 * Double-checked: the lock is taken only while SINGLETON is null, and the second check inside
	 * the lock stops two threads that both saw null from each creating an instance.
	 */
	public static IabApi getInstance() {
		if (SINGLETON == null) {
			synchronized (IabApi.class) {
				if (SINGLETON == null) {
					SINGLETON = new IabApi();
				}
			}
		}
		return SINGLETON;
	}
	
	private IabApi() {
	}

	/**
	 * Takes a UnlockPayData that is already filled and routes it by the server's answer to the URL
	 * lookup.
	 */
	public void pay(final Activity act, final UnlockPayData payData, final UnlockCallback<String> callback) {
		Logger.d("IabApi pay() is called in the thread = " + Thread.currentThread().getId());
		mAct = act;
		
		PayOrderHelper.getThirdUrl(mAct, payData, new UnlockCallback<GetThirdUrlResponseData>() {

			@Override
			public void onSuccess(GetThirdUrlResponseData responseData) {
				BlackLog.showLogE("GetThirdUrlResponseData pay_url="+responseData.getPay_url());
				String third_payurl = responseData.getPay_url();
				// Both conditions are needed for the dialog. For example, a URL with
				// isGameCurrency false, or an empty URL with it true, goes straight to Google
				// billing.
				if(!TextUtils.isEmpty(third_payurl) && payData.isGameCurrency) {//调用第三方网银充值
					PayChooseDialog payChooseDialog = new PayChooseDialog(mAct, payData, third_payurl, callback);
					payChooseDialog.show();//显示选择第三方网银充值选择窗
				} else {//执行Google支付
					PayOrderHelper.googlePlaceOrder(mAct, payData, callback);
				}
				
			}
			
			@Override
			public void onError(com.belvilio.frame.callback.Error error) {
				
			}
			
			@Override
			public void onCancel() {
				
			}
			
		});

	}
	
	/**
	 * IAB支付
	 * @param act
	 * @param user_id
	 * @param money
	 * @param money_type
	 * @param game_name
	 * @param server_id
	 * @param server_name
	 * @param role_id
	 * @param role_name
	 * @param role_level
	 * @param goods_id
	 * @param goods_name
	 * @param goods_desc
	 * @param third_goods_id
	 * @param third_goods_name
	 * @param cp_trade_sn
	 * @param ext_data
	 * @param isGameCurrency
	 * @param callback UnlockCallback<String>
	 */
	public void pay(final Activity act, String user_id, String money, String money_type,
			String game_name, String server_id, String server_name,
			String role_id, String role_name, String role_level, String goods_id, 
			String goods_name, String goods_desc,  String third_goods_id,  
			String third_goods_name, String cp_trade_sn ,
			String ext_data, boolean isGameCurrency, final UnlockCallback<String> callback) {
		// Copies each argument into one field of a fresh UnlockPayData, then runs the same URL
		// lookup as the other overload.
		Logger.d("IabApi pay() is called in the thread = " + Thread.currentThread().getId());
		mAct = act;
		
		// Final because the anonymous callback below reads it after this method has returned.
		final UnlockPayData payData = new UnlockPayData();
		payData.user_id = user_id;
		payData.money = money;
		payData.money_type = money_type;
		payData.game_name = game_name;
		payData.server_id = server_id;
		payData.server_name = server_name;
		payData.role_id = role_id;
		payData.role_name = role_name;
		payData.role_level = role_level;
		payData.goods_id = goods_id;
		payData.goods_name = goods_name;
		payData.goods_desc = goods_desc;
		payData.third_goods_id = third_goods_id;
		payData.third_goods_name=third_goods_name;
		payData.cp_trade_sn = cp_trade_sn;
		payData.ext_data = ext_data;
		payData.isGameCurrency = isGameCurrency;
		
		PayOrderHelper.getThirdUrl(mAct, payData, new UnlockCallback<GetThirdUrlResponseData>() {

			@Override
			public void onSuccess(GetThirdUrlResponseData responseData) {
				BlackLog.showLogE("GetThirdUrlResponseData pay_url="+responseData.getPay_url());
				String third_payurl = responseData.getPay_url();
				if(!TextUtils.isEmpty(third_payurl) && payData.isGameCurrency) {//调用第三方网银充值
					PayChooseDialog payChooseDialog = new PayChooseDialog(mAct, payData, third_payurl, callback);
					payChooseDialog.show();//显示选择第三方网银充值选择窗
				} else {//执行Google支付
					PayOrderHelper.googlePlaceOrder(mAct, payData, callback);
				}
					
			}
			
			// A failed or cancelled URL lookup falls back to Google billing, so the purchase still
			// goes ahead without the third-party choice.
			@Override
			public void onError(com.belvilio.frame.callback.Error error) {
				PayOrderHelper.googlePlaceOrder(mAct, payData, callback);//执行Google支付
			}
			
			@Override
			public void onCancel() {
				PayOrderHelper.googlePlaceOrder(mAct, payData, callback);//执行Google支付
			}
			
		});
		
	}

}
