/*
 * Sends report requests and returns no results. Each report method builds a request and queues it
 * on one sender thread, while the online heartbeat runs on its own scheduled thread.
 * startUserOnlineHelper and stopUserOnlineHelper share mOnlineTask, which is non-null exactly
 * while a heartbeat is scheduled, so a start after a stop begins a new heartbeat.
 */
package com.belvilio.sdk.helper;

import android.content.Context;

import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.UnlockRoleData;
import com.belvilio.sdk.entity.request.LogAdsRequestData;
import com.belvilio.sdk.entity.request.LogFacebookRequestData;
import com.belvilio.sdk.entity.request.LogRecordScreenRequestData;
import com.belvilio.sdk.entity.request.LogUserOnlineRequestData;
import com.belvilio.sdk.entity.request.LogUserRequestData;
import com.belvilio.sdk.entity.request.RequestData;
import com.belvilio.sdk.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 日志上报，均在后台线程发送，结果不回调
 */
public class LogReportHelper {
	/** 在线心跳间隔（分钟） */
	private static final long ONLINE_INTERVAL_MINUTES = 5;
	/**
	 * With one worker thread, reports are sent one at a time in the order queued, and a slow
	 * request delays the ones behind it.
	 */
	private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
	/**
	 * A separate thread keeps heartbeats from queuing behind reports.
	 */
	private static final ScheduledExecutorService ONLINE = Executors.newSingleThreadScheduledExecutor();
	private static ScheduledFuture<?> mOnlineTask;

	public static void userReport(Context context, String report_type, String user_id, String game_name,
			String server_id, String server_name, String role_id, String role_name, String role_level) {
		send(new LogUserRequestData(context, report_type, user_id, game_name, server_id, server_name, role_id, role_name, role_level));
	}

	public static void facebookReport(Context context, String fb_type, String user_id, int fb_state) {
		send(new LogFacebookRequestData(context, fb_type, user_id, fb_state));
	}

	public static void adsReport(Context context, String user_id, String ads_type, String ads_position, String ads_event, int ads_state) {
		send(new LogAdsRequestData(context, user_id, ads_type, ads_position, ads_event, ads_state));
	}

	public static void recordScreenReport(Context context, String user_id, String recordscreen_event, int recordscreen_state,
			long recordscreen_duration, long recordscreen_filesize) {
		send(new LogRecordScreenRequestData(context, user_id, recordscreen_event, recordscreen_state, recordscreen_duration, recordscreen_filesize));
	}

	/** 开始在线心跳：立即上报一次，之后按间隔上报当前角色；已在运行时不重复开启 */
	public static synchronized void startUserOnlineHelper(final Context context) {
		if (mOnlineTask != null) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		// Initial delay 0 and then a fixed rate of ONLINE_INTERVAL_MINUTES, so reports go out at
		// 0, 5, 10 minutes and so on.
		mOnlineTask = ONLINE.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// Read on every tick, so each heartbeat carries the role current at that moment
				// rather than the role at start.
				UnlockRoleData role = SDKConstants.UNLOCK_ROLEDATA;
				NetworkUtil.doRequest(new LogUserOnlineRequestData(appContext, role.getUserId(), role.getGameName(),
						role.getServerId(), role.getServerName(), role.getRoleId(), role.getRoleName(), role.getRoleLevel()));
			}
		}, 0, ONLINE_INTERVAL_MINUTES, TimeUnit.MINUTES);
	}

	public static synchronized void stopUserOnlineHelper() {
		if (mOnlineTask != null) {
			// false lets a heartbeat already in progress finish instead of interrupting it.
			mOnlineTask.cancel(false);
			mOnlineTask = null;
		}
	}

	private static void send(final RequestData requestData) {
		SENDER.execute(new Runnable() {
			@Override
			public void run() {
				NetworkUtil.doRequest(requestData);
			}
		});
	}
}
