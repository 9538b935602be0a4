/*
 * Callbacks a Present uses to show loading and deliver results tagged with a task type.
 */
package com.belvilio.sdk.view;

import com.belvilio.sdk.entity.response.ResponseData;

/**
 * Present回调的界面
 */
public interface BaseView {

	void showLoading();

	void dismissLoading();

	void onPresentSuccess(int type, ResponseData responseData);

	void onPresentError(int type, com.belvilio.frame.callback.Error error);
}
