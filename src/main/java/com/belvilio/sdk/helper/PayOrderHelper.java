/*
 * Places payment orders with the SDK server and Google Play. Each public method builds its request
 * on the caller's thread, sends it on a new thread and posts the outcome to the main thread, so
 * callbacks run there. googlePlaceOrder then passes a successful order to GooglePay. GooglePay
 * drives one purchase through the billing client callbacks and hands it to
 * GoogleIabOrdersHandler.finishPurchase, which notifies the server and consumes it.
 */
package com.belvilio.sdk.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.UnlockPayData;
import com.belvilio.sdk.entity.request.GetThirdUrlRequestData;
import com.belvilio.sdk.entity.request.PlaceOrderRequestData;
import com.belvilio.sdk.entity.response.GetThirdUrlResponseData;
import com.belvilio.sdk.entity.response.PlaceOrderResponseData;
import com.belvilio.sdk.iab.google.GoogleIabOrdersHandler;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 支付下单：请求在后台线程发送，结果在主线程回调
 */
public class PayOrderHelper {

	/** 查询第三方支付地址 */
	public static void getThirdUrl(Activity act, UnlockPayData payData, final UnlockCallback<GetThirdUrlResponseData> callback) {
		final GetThirdUrlRequestData requestData = new GetThirdUrlRequestData(act.getApplicationContext(), payData);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null response means there was no usable reply and is reported as
				// SDKConstants.NULL_ERR; otherwise the server's own error or the parsed data is
				// returned.
				String response = NetworkUtil.doRequest(requestData);
				final GetThirdUrlResponseData responseData = response == null ? null : new GetThirdUrlResponseData(response);
				// Posting to the main looper makes the callback run on the main thread, whatever
				// thread the request used.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (responseData == null) {
							callback.onError(SDKConstants.NULL_ERR);
						} else if (!responseData.isSuccess()) {
							callback.onError(responseData.getError());
						} else {
							callback.onSuccess(responseData);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Google支付：服务器下单，再以订单号（作为obfuscatedAccountId随购买保存）购买third_goods_id，
	 * 结果发给服务器后消耗该购买，成功回调{"pay_type":"google","order":订单号}
	 */
	public static void googlePlaceOrder(final Activity act, final UnlockPayData payData, final UnlockCallback<String> callback) {
		final PlaceOrderRequestData requestData = new PlaceOrderRequestData(act.getApplicationContext(), payData);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = NetworkUtil.doRequest(requestData);
				final PlaceOrderResponseData responseData = response == null ? null : new PlaceOrderResponseData(response);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (responseData == null) {
							callback.onError(SDKConstants.NULL_ERR);
						} else if (!responseData.isSuccess()) {
							callback.onError(responseData.getError());
						} else {
							BlackLog.showLogE("googlePlaceOrder order = " + responseData.getOrder());
							// GooglePay is started from this main-thread runnable; the Activity is
							// kept because the purchase screen is later launched on it.
							new GooglePay(act, responseData.getOrder(), payData.third_goods_id, callback).start();
						}
					}
				});
			}
		}).start();
	}

	/** 一次Google购买：连接 → 查询商品 → 购买 → 通知服务器并消耗 */
	private static class GooglePay implements BillingClientStateListener, SkuDetailsResponseListener, PurchasesUpdatedListener {
		private final Activity mAct;
		private final String mOrder;
		private final String mProductId;
		private final UnlockCallback<String> mCallback;
		/**
		 * Created in start; every ending path (fail, cancel or consume) calls endConnection on it
		 * before reporting to mCallback.
		 */
		private BillingClient mClient;

		GooglePay(Activity act, String order, String productId, UnlockCallback<String> callback) {
			mAct = act;
			mOrder = order;
			mProductId = productId;
			mCallback = callback;
		}

		void start() {
			// The billing library requires enablePendingPurchases before build; this object
			// receives the purchase result in onPurchasesUpdated.
			mClient = BillingClient.newBuilder(mAct).setListener(this).enablePendingPurchases().build();
			mClient.startConnection(this);
		}

		@Override
		public void onBillingSetupFinished(BillingResult billingResult) {
			if (billingResult.getResponseCode() != BillingResponseCode.OK) {
				fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
				return;
			}
			// Queries only the one product id as an in-app item, because its details are needed to
			// launch the purchase.
			SkuDetailsParams params = SkuDetailsParams.newBuilder()
					.setSkusList(Collections.singletonList(mProductId))
					.setType(BillingClient.SkuType.INAPP).build();
			mClient.querySkuDetailsAsync(params, this);
		}

		@Override
		public void onBillingServiceDisconnected() {
			// Only logged; mCallback is not called from here.
			BlackLog.showLogE("GooglePay billing service disconnected");
		}

		@Override
		public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
			if (billingResult.getResponseCode() != BillingResponseCode.OK) {
				fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
			} else if (skuDetailsList == null || skuDetailsList.isEmpty()) {
				// An OK response with no details means the store does not know the product id,
				// which is reported as ITEM_UNAVAILABLE.
				fail(BillingResponseCode.ITEM_UNAVAILABLE, "product not found: " + mProductId);
			} else {
				// The server order number travels on the purchase as its account id, which lets
				// GoogleIabOrdersHandler.start recover the order for a purchase left unfinished.
				BillingFlowParams flowParams = BillingFlowParams.newBuilder()
						.setSkuDetails(skuDetailsList.get(0))
						.setObfuscatedAccountId(mOrder).build();
				BillingResult launchResult = mClient.launchBillingFlow(mAct, flowParams);
				// A launch that fails right away is reported here instead of waiting for
				// onPurchasesUpdated.
				if (launchResult.getResponseCode() != BillingResponseCode.OK) {
					fail(launchResult.getResponseCode(), launchResult.getDebugMessage());
				}
			}
		}

		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			int code = billingResult.getResponseCode();
			// A user cancel ends the connection and calls onCancel, not onError.
			if (code == BillingResponseCode.USER_CANCELED) {
				mClient.endConnection();
				mCallback.onCancel();
			} else if (code != BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
				fail(code, billingResult.getDebugMessage());
			} else {
				// Only the first purchase in the list is finished; the server is notified, or the
				// result is stored for resubmission, before the purchase is consumed.
				GoogleIabOrdersHandler.finishPurchase(mAct.getApplicationContext(), mClient, mOrder, purchases.get(0),
						new ConsumeResponseListener() {
							@Override
							public void onConsumeResponse(BillingResult consumeResult, String purchaseToken) {
								// The connection closes and success is reported after the consume
								// attempt returns, without branching on consumeResult.
								mClient.endConnection();
								JSONObject json = new JSONObject();
								try {
									json.put("pay_type", "google");
									json.put("order", mOrder);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								mCallback.onSuccess(json.toString());
							}
						});
			}
		}

		/**
		 * Shared error path: closes the connection, then reports the billing code and message as
		 * the Error.
		 */
		private void fail(int state, String msg) {
			mClient.endConnection();
			mCallback.onError(new com.belvilio.frame.callback.Error(state, msg));
		}
	}
}
