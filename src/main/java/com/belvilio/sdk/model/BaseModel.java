/*
 * Runs one network request per executeTask call on a new thread through NetworkUtil.doRequest,
 * then posts the raw response to the main thread. There a subclass's parseResponse turns it into
 * ResponseData, and the Present gets onModelSuccess or onModelFail. cancelTask and the result
 * check both run on the main thread, so a cancel made before the posted result runs suppresses it.
 */
package com.belvilio.sdk.model;

import android.os.Handler;
import android.os.Looper;

import com.belvilio.sdk.config.SDKConstants;
import com.belvilio.sdk.entity.request.RequestData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.present.BasePresent;
import com.belvilio.sdk.util.NetworkUtil;

/**
 * 在后台线程发送一个请求，在主线程把结果交给Present
 */
public abstract class BaseModel {
	protected BasePresent mPresent;
	protected RequestData mRequestData;
	/** 已取消的任务，结果不再回调 */
	private boolean mCancelled;

	public BaseModel(BasePresent present, RequestData requestData) {
		this.mPresent = present;
		this.mRequestData = requestData;
	}

	public void executeTask() {
		// The Handler is bound to the main looper whatever thread calls executeTask, so onResponse
		// always runs on the main thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = NetworkUtil.doRequest(mRequestData);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onResponse(response);
					}
				});
			}
		}).start();
	}

	/** 取消任务（主线程调用） */
	public void cancelTask() {
		mCancelled = true;
	}

	/** 子类把响应解析为各自的ResponseData */
	protected abstract ResponseData parseResponse(String response);

	private void onResponse(String response) {
		if (mCancelled) {
			return;
		}
		// NetworkUtil returns null for any exception or non-200 status, so every transport failure
		// arrives here as NULL_ERR.
		if (response == null) {
			mPresent.onModelFail(SDKConstants.NULL_ERR);
			return;
		}
		ResponseData data = parseResponse(response);
		if (data.isSuccess()) {
			mPresent.onModelSuccess(data);
		} else {
			mPresent.onModelFail(data.getError());
		}
	}
}
