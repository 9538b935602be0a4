/*
 * Carries a Google purchase result (order id, raw purchase JSON and signature) to the pay callback
 * endpoint, and also converts it to and from a database row. toContenValues writes a ContentValues
 * row and buildPayResultFromCursor reads one back using the same three column names, so a row
 * written by one can be rebuilt by the other.
 */
package com.belvilio.sdk.entity.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.sdk.util.RequestParamsMap;

public class GooglePayResultRequestData extends RequestData {

	public static final String IAB_ORDER = "order_id";
	public static final String IAB_ORIGINAL_JSON = "original_json";
	public static final String IAB_SIGNATURE = "purchase_signature";

	private String order_id;
	private String original_json;
	private String purchase_signature;

	public GooglePayResultRequestData(Context context, String order_id, String original_json, String purchase_signature) {
		super(context);
		this.order_id = order_id;
		this.original_json = original_json;
		this.purchase_signature = purchase_signature;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOriginal_json() {
		return original_json;
	}

	public String getPurchase_signature() {
		return purchase_signature;
	}

	@Override
	public String getRequestUrl() {
		return NetUrlConfig.API_PAY_CALLBACK;
	}

	/**
	 * Sends order_id as order and original_json as inapp_purchase_data, with pay_type fixed to
	 * "google".
	 */
	@Override
	public RequestParamsMap buildRequestParams() {
		RequestParamsMap requestParams = super.buildRequestParams();
		
		requestParams.put("order", this.order_id);
		requestParams.put("inapp_purchase_data" ,this.original_json);
		requestParams.put("pay_type" , "google" );
		requestParams.put("purchase_signature" , this.purchase_signature );
		
		return requestParams;
	}

	/**
	 * Column names must match those read in buildPayResultFromCursor: order_id and original_json
	 * come from the constants, while the signature column is the literal pruchase_signature rather
	 * than IAB_SIGNATURE.
	 */
	public ContentValues toContenValues() {
		ContentValues value = new ContentValues();
		value.put(IAB_ORDER, order_id);
		value.put(IAB_ORIGINAL_JSON, original_json);
		value.put("pruchase_signature", purchase_signature);

		return value;
	}

	/**
	 * Reads the row the cursor is currently on without moving it, so the caller must position the
	 * cursor first; a null cursor or one past the last row gives null.
	 */
	public static GooglePayResultRequestData buildPayResultFromCursor(Context context, Cursor cursor) {
		GooglePayResultRequestData data = null;
		if (cursor != null && !cursor.isAfterLast()) {
			try {
				String tOrderId = "";
				String tOriginalJson = "";
				String tPruchaseSignature = "";

				// A missing column leaves that value as an empty string instead of failing, so a
				// row without a signature column still yields an object whose signature is "".
				int tOrderIdIndex = cursor.getColumnIndex(IAB_ORDER);
				if (tOrderIdIndex >= 0) {
					tOrderId = cursor.getString(tOrderIdIndex);
				}

				int tOriginalJsonIndex = cursor.getColumnIndex(IAB_ORIGINAL_JSON);
				if (tOriginalJsonIndex >= 0) {
					tOriginalJson = cursor.getString(tOriginalJsonIndex);
				}

				int tSignatureIndex = cursor.getColumnIndex("pruchase_signature");
				if (tSignatureIndex >= 0) {
					tPruchaseSignature = cursor.getString(tSignatureIndex);
				}

				// If any read throws, the exception is caught and data stays null, so the caller
				// gets the same null as for an empty cursor.
				data = new GooglePayResultRequestData(context, tOrderId, tOriginalJson, tPruchaseSignature);
			} catch (Exception e) {

			}
		}
		return data;
	}
}
