/*
 * Holds every SDK endpoint as a mutable static string built from one host. refreshApiUrl rebuilds
 * all of them together, and the static block runs it with the test host when the class first
 * loads, so no field is ever left null. Request classes read these fields inside getRequestUrl, so
 * a switch of host affects only requests built after it.
 */
package com.belvilio.sdk.config;

/**
 * The SDK server's addresses. refreshApiUrl picks the test host (this machine, where the server
 * stand-in listens; the system property "unlock.test.host" points it elsewhere) or the live host.
 */
public class NetUrlConfig {

	/** The live host is not known here: a placeholder on the reserved .example domain. */
	public static final String LIVE_HOST = "https://api.unlock-sdk.example";

	public static String HOST;
	public static String API_LOGIN;
	public static String API_REGISTER;
	/** Guest, Facebook and Google logins. */
	public static String API_THIRD_LOGIN;
	/** Binds the guest to an existing account. */
	public static String API_BIND_ACCOUNT;
	/** Registers an account bound to the guest. */
	public static String API_REGISTER_BIND;
	public static String API_SENDPWDCODE;
	public static String API_CHECKMAILCODE;
	public static String API_EDITPWD;
	public static String API_SENDBINDCODE;
	public static String API_BINDMAIL;
	public static String API_GET_THIRDURL;
	public static String API_PLACE_ORDER;
	public static String API_QUERY_ORDER;
	public static String API_PAY_CALLBACK;
	public static String API_PAY_CALLBACK_LOG;
	public static String API_GET_ADSSWITCH;
	/** The report type is appended, e.g. ".../log/user/enter". */
	public static String API_LOG_USER_HEAD;
	public static String API_LOG_USER_ONLINE;
	public static String API_LOG_ADS;
	public static String API_LOG_RECORDSCREEN;
	public static String API_LOG_FACEBOOK;
	/** Carry a query part: callers append "&key=value". */
	public static String API_FB_SHARE_LINK;
	public static String TERM_URL;
	public static String TEST_THIRD_PAY_URL;

	static {
		// Until refreshApiUrl(false) is called, every request goes to the test host.
		refreshApiUrl(true);
	}

	public static String getTestHost() {
		// The property is read on each call, so setting it and calling refreshApiUrl(true) again
		// repoints every URL.
		return System.getProperty("unlock.test.host", "http://localhost:8765");
	}

	public static void refreshApiUrl(boolean isTestUrl) {
		// HOST is set first because every field below is derived from it; with host h, API_LOGIN
		// becomes h + "/api/user/login".
		HOST = isTestUrl ? getTestHost() : LIVE_HOST;
		API_LOGIN = HOST + "/api/user/login";
		API_REGISTER = HOST + "/api/user/register";
		API_THIRD_LOGIN = HOST + "/api/user/thirdlogin";
		API_BIND_ACCOUNT = HOST + "/api/user/bindaccount";
		API_REGISTER_BIND = HOST + "/api/user/registerbind";
		API_SENDPWDCODE = HOST + "/api/user/sendpwdcode";
		API_CHECKMAILCODE = HOST + "/api/user/checkmailcode";
		API_EDITPWD = HOST + "/api/user/editpwd";
		API_SENDBINDCODE = HOST + "/api/user/sendbindcode";
		API_BINDMAIL = HOST + "/api/user/bindmail";
		API_GET_THIRDURL = HOST + "/api/pay/thirdurl";
		API_PLACE_ORDER = HOST + "/api/pay/placeorder";
		API_QUERY_ORDER = HOST + "/api/pay/queryorder";
		API_PAY_CALLBACK = HOST + "/api/pay/callback";
		API_PAY_CALLBACK_LOG = HOST + "/api/pay/callbacklog";
		API_GET_ADSSWITCH = HOST + "/api/ads/switch";
		// Ends with a slash so that the appended report type forms the last path segment.
		API_LOG_USER_HEAD = HOST + "/api/log/user/";
		API_LOG_USER_ONLINE = HOST + "/api/log/online";
		API_LOG_ADS = HOST + "/api/log/ads";
		API_LOG_RECORDSCREEN = HOST + "/api/log/recordscreen";
		API_LOG_FACEBOOK = HOST + "/api/log/facebook";
		// TERM_URL and TEST_THIRD_PAY_URL already carry a query part too, so any extra parameter
		// must start with & rather than ?.
		API_FB_SHARE_LINK = HOST + "/share?from=facebook";
		TERM_URL = HOST + "/terms?from=sdk";
		TEST_THIRD_PAY_URL = HOST + "/thirdpay?from=test";
	}
}
