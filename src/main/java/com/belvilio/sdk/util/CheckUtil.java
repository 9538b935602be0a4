/*
 * Checks email and password format with precompiled regexes; null input always fails.
 */
package com.belvilio.sdk.util;

import java.util.regex.Pattern;

public class CheckUtil {
	/**
	 * The last label after the @ must be two or more letters.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 6-20位字母或数字 */
	private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * abc123 passes; abc12 (too short) and abc_12 (underscore) fail.
	 */
	public static boolean checkPwd(String pwd) {
		return pwd != null && PWD.matcher(pwd).matches();
	}
}
