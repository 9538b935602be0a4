/*
 * Shows centred toasts, either from a string resource looked up by name or from raw text.
 */
package com.belvilio.sdk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 弹窗工具类型
 */
public class ToastUtil {

	/**
	 * 支持从资源文件加载文件直接显示Toast对话框
	 * @param context
	 * @param strResourceName
     */
	public static void showByResName(Context context, String strResourceName) {
		// The name is resolved to a numeric id at runtime, so callers pass a resource name rather
		// than an id.
		int strResourceId = ResourceUtil.getStringIdentifer(context,strResourceName);
		String msg = context.getResources().getString(strResourceId);
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Centring with zero offsets replaces the platform's default position near the bottom of
		// the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 支持从资源文件加载文件直接显示Toast对话框
	 * @param context
	 * @param strResourceName
     */
	public static void showByResName(Context context, String strResourceName, boolean isLongShow) {
		int strResourceId = ResourceUtil.getStringIdentifer(context,strResourceName);
		String msg = context.getResources().getString(strResourceId);
		// Only this overload can show a long toast; the other two always use the short duration.
		Toast toast = Toast.makeText(context, msg, isLongShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 *显示原始文本
 	 * @param context
	 * @param msg
	 */
	public static void showRawMsg(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
