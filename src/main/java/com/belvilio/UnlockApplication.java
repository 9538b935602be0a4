/*
 * Game Application base class carrying one process-wide static flag, false unless set.
 */
package com.belvilio;

import android.app.Application;

/**
 * 游戏的Application可继承本类；isTestUrl为true时SDK连接测试服务器，否则连接正式服务器
 */
public class UnlockApplication extends Application {

	public static boolean isTestUrl = false;
}
