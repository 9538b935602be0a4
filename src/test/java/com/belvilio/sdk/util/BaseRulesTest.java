/*
 * Checks rules in the util and entity classes that need no server: CheckUtil's e-mail and password
 * formats, the order in which DeviceUtil.getUuId falls back across device ids, and how
 * ResponseData reads the state and message of a reply. Robolectric supplies the settings,
 * telephony and permission state that getUuId reads.
 */
package com.belvilio.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.belvilio.sdk.entity.response.LoginResponseData;
import com.belvilio.sdk.entity.response.ResponseData;
import com.belvilio.sdk.helper.GuestUidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

	@Test
	public void checkUtilRules() {
		assertTrue(CheckUtil.checkEmail("player.one@mail.example.com"));
		// A domain without a dot is refused, and so is a space anywhere in the address.
		assertFalse(CheckUtil.checkEmail("player@mail"));
		assertFalse(CheckUtil.checkEmail("player mail@example.com"));
		assertTrue(CheckUtil.checkPwd("abc123"));
		// Six characters pass and five fail; a space fails, and so do 22 characters ("a" plus 21
		// digits).
		assertFalse(CheckUtil.checkPwd("abc12"));
		assertFalse(CheckUtil.checkPwd("abc 123"));
		assertFalse(CheckUtil.checkPwd("a123456789012345678901"));
	}

	@Test
	public void uuidFallsBackPastMissingImeiAndAdIdToAndroidIdThenGuestId() {
		Context ctx = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
		// Only ANDROID_ID is set, so getUuId returns it.
		assertEquals("android-id-1", DeviceUtil.getUuId(ctx));
		// granted, yet the system keeps the device id from the app
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The permission is granted but the telephony service still denies reading phone state, so
		// the answer stays the Android id.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertEquals("android-id-1", DeviceUtil.getUuId(ctx));
		// With ANDROID_ID empty, getUuId falls back to GuestUidHelper's open id, and repeated
		// calls return the same value.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		String openId = GuestUidHelper.getOpenId(ctx);
		assertEquals(openId, DeviceUtil.getUuId(ctx));
		assertEquals(openId, GuestUidHelper.getOpenId(ctx));
	}

	@Test
	public void responseDataStatesAndErrors() {
		// State 1 counts as success, with no error, and the token is read from data.
		LoginResponseData ok = new LoginResponseData("{\"state\":1,\"message\":\"ok\",\"data\":{\"token\":\"t1\",\"user_type\":\"4\"}}");
		assertTrue(ok.isSuccess());
		assertNull(ok.getError());
		assertEquals("t1", ok.getToken());
		// Any other state is an error that carries the reply's state and message.
		ResponseData refused = new ResponseData("{\"state\":102,\"message\":\"wrong password\"}");
		assertEquals(102, refused.getError().getState());
		assertEquals("wrong password", refused.getError().getMsg());
		// A reply that is not JSON is not a success and gives an error with state 0.
		ResponseData broken = new ResponseData("<html>");
		assertFalse(broken.isSuccess());
		assertEquals(0, broken.getError().getState());
	}
}
