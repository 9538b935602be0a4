/*
 * Keeps login state as strings in SharedPreferences through SharedPreTools: the flag for the last
 * login method, the last account, password and nickname, and a JSON object that maps each account
 * to its password. saveAccountLogin is the only writer of the account fields and the list, and it
 * also records flag 1 through saveLoginSuccess. saveLoginSuccess by itself updates only the flag
 * and the nickname. Readers return "" or 0 when nothing is stored.
 */
package com.belvilio.sdk.helper;

import android.content.Context;

import com.belvilio.sdk.util.SharedPreTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地登录信息：上次登录方式（与服务器的user_type一致：1账号 2Facebook 3Google 4游客）、
 * 上次登录的账号、密码、昵称，以及登录过的账号列表（账号下拉框）
 */
public class AccountInfoHelper {
	private static final String KEY_FLAG = "LoginSuccessFlag";
	private static final String KEY_ACCOUNT = "LoginInfo_Account";
	private static final String KEY_PWD = "LoginInfo_Pwd";
	private static final String KEY_NICKNAME = "LoginNickname";
	/** {账号:密码}，最近登录的在前 */
	private static final String KEY_ACCOUNTS = "LoginAccounts";

	public static int getLoginSuccessFlag(Context context) {
		// The flag is stored as text; a missing value reads as "0", and unparsable text also gives
		// 0. For example, "3" gives 3 and "x" gives 0.
		try {
			return Integer.parseInt(SharedPreTools.getString(context, KEY_FLAG, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getLoginInfo_Account(Context context) {
		return SharedPreTools.getString(context, KEY_ACCOUNT, "");
	}

	public static String getLoginInfo_Pwd(Context context) {
		return SharedPreTools.getString(context, KEY_PWD, "");
	}

	public static String getLoginNikename(Context context) {
		return SharedPreTools.getString(context, KEY_NICKNAME, "");
	}

	/** 保存的该账号密码，没有时返回"" */
	public static String getAccountPwd(Context context, String account) {
		// optString returns "" when the account is not in the list, and also when the stored list
		// cannot be parsed, because getAccountsJSON then returns an empty object.
		return getAccountsJSON(context).optString(account, "");
	}

	/** 登录过的账号，最近登录的在前 */
	public static List<String> getAccounts(Context context) {
		List<String> accounts = new ArrayList<String>();
		// The order follows the keys of the parsed object; Android's JSONObject keeps insertion
		// order, which is what keeps the most recent account first.
		Iterator<String> keys = getAccountsJSON(context).keys();
		while (keys.hasNext()) {
			accounts.add(keys.next());
		}
		return accounts;
	}

	/** 记录一次登录成功：flag为登录方式，nickname为服务器返回的昵称 */
	public static void saveLoginSuccess(Context context, int flag, String nickname) {
		SharedPreTools.putString(context, KEY_FLAG, String.valueOf(flag));
		SharedPreTools.putString(context, KEY_NICKNAME, nickname);
	}

	/** 记录一次账号登录成功，账号移到列表最前 */
	public static void saveAccountLogin(Context context, String account, String pwd, String nickname) {
		saveLoginSuccess(context, 1, nickname);
		SharedPreTools.putString(context, KEY_ACCOUNT, account);
		SharedPreTools.putString(context, KEY_PWD, pwd);
		// The object is rebuilt from scratch so the new account goes in first. For example, stored
		// {"b":"2","a":"1"} and a login of a with pwd "9" give {"a":"9","b":"2"}, with no
		// duplicate key.
		JSONObject accounts = new JSONObject();
		try {
			accounts.put(account, pwd);
			JSONObject old = getAccountsJSON(context);
			for (Iterator<String> keys = old.keys(); keys.hasNext(); ) {
				String key = keys.next();
				if (!key.equals(account)) {
					accounts.put(key, old.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SharedPreTools.putString(context, KEY_ACCOUNTS, accounts.toString());
	}

	private static JSONObject getAccountsJSON(Context context) {
		try {
			return new JSONObject(SharedPreTools.getString(context, KEY_ACCOUNTS, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
