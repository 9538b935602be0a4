/*
 * Contract between a layout and a Model: the view attaches, the Present starts a request, and
 * results come back on the main thread.
 */
package com.belvilio.sdk.present;

import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.view.BaseView;

/**
 * 界面与Model之间的中介：界面attach后发起请求，Model在主线程回调结果
 */
public interface BasePresent {

	void attachView(BaseView view);

	void detachView(BaseView view);

	boolean isViewAttached();

	/** 取消当前任务，taskType随取消的错误回调给界面 */
	void cancelTask(int taskType);

	void onModelSuccess(ResponseData responseData);

	void onModelFail(com.belvilio.frame.callback.Error error);
}
