/*
 * Wraps the input-method service to show or hide the soft keyboard; each helper returns false
 * without acting when its view or activity is null, and true once the request has been passed to
 * the service.
 */
package com.belvilio.sdk.util.blackutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvilio.sdk.util.BlackLog;

public class PhoneUtil {

	// ==========手机软键盘区域===========================
	/**
	 * EditView 隐藏软键盘
	 * 
	 * @param act
	 *            上下文环境。
	 */
	public static boolean SoftKeyboard_hide(Activity act) {
		// peekDecorView returns null before the window's decor exists, so the method reports false
		// instead of forcing the decor to be created.
		View view = act.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			BlackLog.showLogE("SoftKeyboard_hide = true");
			return true;
		}
		return false;
	}

	/**
	 * Layout隐藏软键盘
	 * 
	 * @param act
	 *            上下文环境。
	 */
	public static boolean SoftKeyboard_hide_layout(Activity act, View view) {
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any view attached to the target window works here, since only its window token is
			// used.
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			BlackLog.showLogE("SoftKeyboard_hide_layout = true");
			return true;
		}
		return false;
	}

	/**
	 * 显示软件盘
	 * 
	 * @param act
	 *            上下文环境。
	 */
	public static boolean SoftKeyboard_show(Activity act, View editview) {
		if (editview != null) {
			InputMethodManager inputManager = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(editview, 0);
			return true;
		}
		return false;
	}

	/**
	 * 隐藏软件盘
	 */
	public static boolean SoftKeyboard_hide_dialog(Activity mGameAct) {
		if (mGameAct != null) {
			InputMethodManager imm = (InputMethodManager) mGameAct
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the current state, so this shows the keyboard if it was
			// hidden; true means the toggle was sent, not that the keyboard is now hidden.
			imm.toggleSoftInput(0, 0);
			return true;
		}
		return false;
	}
}
