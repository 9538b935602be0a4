/*
 * Queues payment results in SQLite. keep inserts a row when the server did not accept a result;
 * resubmitOrder later reads all rows on a background thread, resends each one and deletes those
 * the server accepts. Every database access opens its own DbHelper, closes it and holds the static
 * LOCK, so inserts, reads and deletes from different threads never overlap.
 */
package com.belvilio.sdk.iab.google;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilio.sdk.entity.request.GooglePayResultRequestData;
import com.belvilio.sdk.util.BlackLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器未接受的Google支付结果存在SQLite中，初始化时补发，被接受后删除
 */
public class IabResubmitOrderHelper {
	public static final String DB_NAME = "unlock_iab.db";
	public static final String TABLE = "pay_result";
	/**
	 * Static so that the static keep and the instance methods share one lock.
	 */
	private static final Object LOCK = new Object();

	private Context mCtx;

	public IabResubmitOrderHelper(Context context) {
		mCtx = context.getApplicationContext();
	}

	/** 保存一条待补发的支付结果 */
	static void keep(Context context, GooglePayResultRequestData requestData) {
		synchronized (LOCK) {
			DbHelper dbHelper = new DbHelper(context);
			dbHelper.getWritableDatabase().insert(TABLE, null, requestData.toContenValues());
			dbHelper.close();
		}
	}

	/** 后台线程补发保存的支付结果 */
	public void resubmitOrder() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Works on a snapshot read under the lock; requests are sent without holding it,
				// and rows that are not accepted stay for the next call.
				for (GooglePayResultRequestData requestData : readAll()) {
					if (PayResultSenderHelper.notifySDKServer(mCtx, requestData)) {
						delete(requestData.getOrder_id());
					}
				}
			}
		}).start();
	}

	private List<GooglePayResultRequestData> readAll() {
		List<GooglePayResultRequestData> list = new ArrayList<GooglePayResultRequestData>();
		synchronized (LOCK) {
			DbHelper dbHelper = new DbHelper(mCtx);
			Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				GooglePayResultRequestData requestData = GooglePayResultRequestData.buildPayResultFromCursor(mCtx, cursor);
				// Rows that buildPayResultFromCursor cannot turn into a request are skipped and
				// stay in the table.
				if (requestData != null) {
					list.add(requestData);
				}
			}
			cursor.close();
			dbHelper.close();
		}
		BlackLog.showLogE("resubmitOrder count = " + list.size());
		return list;
	}

	private void delete(String order_id) {
		synchronized (LOCK) {
			DbHelper dbHelper = new DbHelper(mCtx);
			// Deletes every row with that order id, so duplicate rows for one order are removed
			// together.
			dbHelper.getWritableDatabase().delete(TABLE, GooglePayResultRequestData.IAB_ORDER + " = ?", new String[] { order_id });
			dbHelper.close();
		}
	}

	/** 列与GooglePayResultRequestData.toContenValues写入的一致 */
	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			// Version 1 with an empty onUpgrade, so the table is created once, on first open.
			super(context.getApplicationContext(), DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + GooglePayResultRequestData.IAB_ORDER + " TEXT, "
					+ GooglePayResultRequestData.IAB_ORIGINAL_JSON + " TEXT, pruchase_signature TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
