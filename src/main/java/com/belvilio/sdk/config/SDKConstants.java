/*
 * Process-wide shared values: the current role data that request builders read, and two fixed
 * Error objects whose codes callers can compare. UNLOCK_ROLEDATA is not final, so it can be
 * replaced as a whole.
 */
package com.belvilio.sdk.config;

import com.belvilio.frame.callback.Error;
import com.belvilio.sdk.entity.UnlockRoleData;

public class SDKConstants {

	/** 当前角色数据，请求直接读取，不为null */
	public static UnlockRoleData UNLOCK_ROLEDATA = new UnlockRoleData();

	/** 服务器无响应 */
	public static final Error NULL_ERR = new Error(-1001, "response is null");

	/** 用户取消 */
	public static final Error CANCEL_ERR = new Error(-1002, "user cancel the task");
}
