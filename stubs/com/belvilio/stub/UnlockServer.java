/*
 * Stand-in for the SDK's own server, kept in memory, for the tests and the example: accounts,
 * guests and Facebook/Google users, mail codes (printed to stdout instead of mailed), orders, the
 * ads switch and the logs. Every /api/ request must carry the sign RequestParamsMap makes.
 * Run it:  java stubs/com/belvilio/stub/UnlockServer.java [port] [gameKey]   (8765, "unlock-test-key")
 * Tests start it in-process: UnlockServer.start(0, key) listens on an ephemeral port, see url().
 */
package com.belvilio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UnlockServer {

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String gameKey = args.length > 1 ? args[1] : "unlock-test-key";
		UnlockServer server = start(port, gameKey);
		System.out.println("UnlockServer listening on " + server.url() + " (game key \"" + gameKey + "\")");
	}

	/** One player: an e-mail account, or a guest / Facebook / Google user. */
	private static class User {
		final String id;
		/** 1 e-mail account, 2 facebook, 3 google, 4 guest */
		String type;
		String nick;
		String userName = "";
		String password = "";
		String bindMail = "";
		/** third_type:third_id, for third-party users */
		String thirdKey;

		User(String id, String type) {
			this.id = id;
			this.type = type;
		}
	}

	/** A code "mailed" to an address for a user. */
	private static class MailCode {
		final User user;
		final String mail;
		final String code;

		MailCode(User user, String mail, String code) {
			this.user = user;
			this.mail = mail;
			this.code = code;
		}
	}

	private final HttpServer mHttp;
	private final String mGameKey;
	private final SecureRandom mRandom = new SecureRandom();
	private final List<User> mUsers = new ArrayList<>();
	/** user_name -> e-mail account */
	private final Map<String, User> mAccounts = new HashMap<>();
	/** third_type:third_id -> user (a bound guest points at its account) */
	private final Map<String, User> mThirdUsers = new HashMap<>();
	private final Map<String, User> mLoginTokens = new HashMap<>();
	/** code_token -> password code */
	private final Map<String, MailCode> mCodeTokens = new HashMap<>();
	private final Map<String, User> mEditPwdTokens = new HashMap<>();
	/** the security mail code waiting for each user */
	private final Map<User, MailCode> mBindCodes = new HashMap<>();
	/** e-mail -> last code sent */
	private final Map<String, String> mMailCodes = new HashMap<>();
	/** order -> "placed" / "paid" */
	private final Map<String, String> mOrders = new HashMap<>();
	private final Map<String, List<Map<String, String>>> mLogs = new HashMap<>();
	private int mOrderCount;
	private String mAdsType = "unity";
	private String mAdsPosition = "video";
	private boolean mAdsReady = true;
	private String mThirdPayUrl = "";
	private boolean mRefusePayResults;

	private UnlockServer(int port, String gameKey) throws IOException {
		mGameKey = gameKey;
		mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mHttp.createContext("/", this::serve);
		mHttp.start();
	}

	/** Listens on port (0 = ephemeral) of this machine; requests are signed with gameKey. */
	public static UnlockServer start(int port, String gameKey) {
		try {
			return new UnlockServer(port, gameKey);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on port " + port, e);
		}
	}

	public String url() {
		return "http://localhost:" + mHttp.getAddress().getPort();
	}

	public void stop() {
		mHttp.stop(0);
	}

	/** The last code "mailed" to email, or null. */
	public synchronized String lastMailCode(String email) {
		return mMailCodes.get(email);
	}

	/** Every signed request received on path (e.g. "/api/log/user/enter"), as its params, in order. */
	public synchronized List<Map<String, String>> logs(String path) {
		List<Map<String, String>> list = mLogs.get(path);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
	}

	public synchronized void setAdsSwitch(String adsType, String adsPosition, boolean ready) {
		mAdsType = adsType;
		mAdsPosition = adsPosition;
		mAdsReady = ready;
	}

	/** The web pay page handed out by /api/pay/thirdurl; null or "" for none. */
	public synchronized void setThirdPayUrl(String url) {
		mThirdPayUrl = url == null ? "" : url;
	}

	/** While true, /api/pay/callback answers 201 "try again later". */
	public synchronized void setRefusePayResults(boolean refuse) {
		mRefusePayResults = refuse;
	}

	/** "placed", "paid" or null for an unknown order. */
	public synchronized String orderState(String order) {
		return mOrders.get(order);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			int code = 200;
			String type = "application/json; charset=utf-8";
			String body;
			try {
				if (path.startsWith("/api/")) {
					Map<String, String> params = new LinkedHashMap<>();
					parse(ex.getRequestURI().getRawQuery(), params);
					if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
						parse(readBody(ex.getRequestBody()), params);
					}
					body = api(path, params);
				} else if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && (body = page(path, ex.getRequestURI().getRawQuery())) != null) {
					type = "text/html; charset=utf-8";
				} else {
					code = 404;
					type = "text/plain; charset=utf-8";
					body = "not found";
				}
			} catch (RuntimeException e) {
				code = 500;
				body = error(500, "server error: " + e);
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, bytes.length);
			ex.getResponseBody().write(bytes);
		} finally {
			ex.close();
		}
	}

	private synchronized String api(String path, Map<String, String> p) {
		if (!signOk(p)) {
			return error(100, "sign error");
		}
		mLogs.computeIfAbsent(path, k -> new ArrayList<Map<String, String>>()).add(Collections.unmodifiableMap(p));
		if (path.startsWith("/api/log/user/")) {
			return ok();
		}
		switch (path) {
		case "/api/user/register": return register(p);
		case "/api/user/login": return login(p);
		case "/api/user/thirdlogin": return thirdLogin(p);
		case "/api/user/bindaccount": return bindAccount(p);
		case "/api/user/registerbind": return registerBind(p);
		case "/api/user/sendpwdcode": return sendPwdCode(p);
		case "/api/user/checkmailcode": return checkMailCode(p);
		case "/api/user/editpwd": return editPwd(p);
		case "/api/user/sendbindcode": return sendBindCode(p);
		case "/api/user/bindmail": return bindMail(p);
		case "/api/pay/thirdurl": return ok("pay_url", mThirdPayUrl);
		case "/api/pay/placeorder": return placeOrder();
		case "/api/pay/queryorder": return queryOrder(p);
		case "/api/pay/callback": return payCallback(p);
		case "/api/ads/switch": return adsSwitch(p);
		case "/api/pay/callbacklog":
		case "/api/log/online":
		case "/api/log/ads":
		case "/api/log/recordscreen":
		case "/api/log/facebook":
			return ok();
		default: return error(404, "unknown api " + path);
		}
	}

	/** As RequestParamsMap signs: the params but sign, sorted by key, "k=v" joined by '&', plus the game key. */
	private boolean signOk(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
			if (!e.getKey().equals("sign")) {
				sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return p.containsKey("sign") && p.get("sign").equals(md5(sb.append(mGameKey).toString()));
	}


	private String register(Map<String, String> p) {
		String err = newAccountError(p);
		return err != null ? err : loginData(makeAccount(newUser("1"), p));
	}

	private String login(Map<String, String> p) {
		String err = checkAccount(p);
		return err != null ? err : loginData(mAccounts.get(arg(p, "user_name")));
	}

	private String thirdLogin(Map<String, String> p) {
		String third = arg(p, "third_type");
		String id = arg(p, "third_id");
		String type = "guest".equals(third) ? "4" : "facebook".equals(third) ? "2" : "google".equals(third) ? "3" : null;
		if (type == null || id.isEmpty() || arg(p, "third_token").isEmpty()) {
			return error(104, "missing or bad third_type, third_id or third_token");
		}
		String key = third + ":" + id;
		User u = mThirdUsers.get(key);
		if (u == null) {
			u = newUser(type);
			u.nick = "4".equals(type) ? "guest_" + u.id : ("2".equals(type) ? "fb_" : "google_") + id;
			u.thirdKey = key;
			mThirdUsers.put(key, u);
		}
		return loginData(u);
	}

	/** The guest's later logins reach the existing account. */
	private String bindAccount(Map<String, String> p) {
		User guest = guestOf(p);
		String err = guest == null ? error(106, "invalid token") : checkAccount(p);
		if (err != null) {
			return err;
		}
		User account = mAccounts.get(arg(p, "user_name"));
		mThirdUsers.put(guest.thirdKey, account);
		return loginData(account);
	}

	/** The guest becomes the new account, keeping its user id. */
	private String registerBind(Map<String, String> p) {
		User guest = guestOf(p);
		String err = guest == null ? error(106, "invalid token") : newAccountError(p);
		return err != null ? err : loginData(makeAccount(guest, p));
	}

	/** token: Base64 of {"bind_mail": email, "sign": md5(email + game key)}. */
	private String sendPwdCode(Map<String, String> p) {
		String json;
		try {
			json = new String(Base64.getMimeDecoder().decode(arg(p, "token")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return error(104, "bad token");
		}
		String mail = jsonString(json, "bind_mail");
		String sign = jsonString(json, "sign");
		if (mail == null || sign == null || !sign.equals(md5(mail + mGameKey))) {
			return error(100, "sign error");
		}
		User u = null;
		for (User each : mUsers) {
			if (!mail.isEmpty() && (mail.equalsIgnoreCase(each.userName) || mail.equalsIgnoreCase(each.bindMail))) {
				u = each;
			}
		}
		if (u == null) {
			return error(101, "account not found");
		}
		String codeToken = newToken();
		mCodeTokens.put(codeToken, new MailCode(u, mail, mail(mail)));
		return ok("type", "2001", "token", codeToken);
	}

	private String checkMailCode(Map<String, String> p) {
		MailCode c = mCodeTokens.get(arg(p, "code_token"));
		if (c == null || !c.code.equals(arg(p, "code"))) {
			return error(105, "wrong code");
		}
		mCodeTokens.remove(arg(p, "code_token"));
		String editToken = newToken();
		mEditPwdTokens.put(editToken, c.user);
		return ok("type", "2002", "token", editToken);
	}

	private String editPwd(Map<String, String> p) {
		User u = mEditPwdTokens.get(arg(p, "editpwd_token"));
		if (u == null) {
			return error(106, "invalid token");
		}
		mEditPwdTokens.remove(arg(p, "editpwd_token"));
		u.password = arg(p, "password");
		return ok("type", "2003", "token", loginToken(u));
	}

	private String sendBindCode(Map<String, String> p) {
		User u = mLoginTokens.get(arg(p, "token"));
		if (u == null) {
			return error(106, "invalid token");
		}
		String mail = arg(p, "bind_mail");
		mBindCodes.put(u, new MailCode(u, mail, mail(mail)));
		return ok("type", "2004");
	}

	private String bindMail(Map<String, String> p) {
		User u = mLoginTokens.get(arg(p, "token"));
		if (u == null) {
			return error(106, "invalid token");
		}
		MailCode c = mBindCodes.get(u);
		if (c == null || !c.mail.equals(arg(p, "bind_mail")) || !c.code.equals(arg(p, "code"))) {
			return error(105, "wrong code");
		}
		mBindCodes.remove(u);
		u.bindMail = c.mail;
		return ok("type", "2005");
	}

	private User newUser(String type) {
		User u = new User(String.valueOf(10001 + mUsers.size()), type);
		mUsers.add(u);
		return u;
	}

	/** Makes u the e-mail account user_name / password (a guest keeps its user id). */
	private User makeAccount(User u, Map<String, String> p) {
		u.type = "1";
		u.userName = arg(p, "user_name");
		u.password = arg(p, "password");
		u.nick = u.userName.contains("@") ? u.userName.substring(0, u.userName.indexOf('@')) : u.userName;
		mAccounts.put(u.userName, u);
		return u;
	}

	/** null when user_name and password can make a new account, else the error answer. */
	private String newAccountError(Map<String, String> p) {
		if (arg(p, "user_name").isEmpty() || arg(p, "password").isEmpty()) {
			return error(104, "missing user_name or password");
		}
		return mAccounts.containsKey(arg(p, "user_name")) ? error(103, "account exists") : null;
	}

	/** null when user_name and password match an account, else the error answer. */
	private String checkAccount(Map<String, String> p) {
		User u = mAccounts.get(arg(p, "user_name"));
		if (u == null) {
			return error(101, "account not found");
		}
		return u.password.equals(arg(p, "password")) ? null : error(102, "wrong password");
	}

	private User guestOf(Map<String, String> p) {
		User u = mLoginTokens.get(arg(p, "token"));
		return u != null && "4".equals(u.type) ? u : null;
	}

	private String loginData(User u) {
		return ok("user_id", u.id, "nick_name", u.nick, "token", loginToken(u), "user_name", u.userName,
				"user_type", u.type, "bind_mail", u.bindMail);
	}

	private String loginToken(User u) {
		String token = newToken();
		mLoginTokens.put(token, u);
		return token;
	}

	/** Prints the code instead of mailing it. */
	private String mail(String mail) {
		String code = String.valueOf(100000 + mRandom.nextInt(900000));
		mMailCodes.put(mail, code);
		System.out.println("[mail] code for " + mail + ": " + code);
		return code;
	}


	private String placeOrder() {
		String order = "UL" + (++mOrderCount);
		mOrders.put(order, "placed");
		return ok("order", order, "pay_type", "google");
	}

	private String queryOrder(Map<String, String> p) {
		String order = arg(p, "order");
		String state = mOrders.get(order);
		return state == null ? error(202, "unknown order") : ok("order", order, "state", state);
	}

	private String payCallback(Map<String, String> p) {
		if (mRefusePayResults) {
			return error(201, "try again later");
		}
		String order = arg(p, "order");
		if (!mOrders.containsKey(order)) {
			return error(202, "unknown order");
		}
		mOrders.put(order, "paid");
		return ok();
	}

	private String adsSwitch(Map<String, String> p) {
		String type = arg(p, "switch_type");
		if ("adsselect".equals(type)) {
			return ok("ads_type", mAdsType, "ads_position", mAdsPosition);
		}
		if ("adsready".equals(type)) {
			return mAdsReady ? ok() : error(301, "ads not ready");
		}
		return error(104, "unknown switch_type");
	}


	private static String page(String path, String rawQuery) {
		if ("/terms".equals(path)) {
			return html("Terms of service", "<p>These are the terms of the test server. Play fair, keep your"
					+ " password to yourself, and expect test accounts to vanish when the server stops.</p>"
					+ "<button onclick=\"window.unlocksdk.webview_pay_success()\">Agree</button> "
					+ "<button onclick=\"window.unlocksdk.webview_pay_fail(1, 'declined')\">Decline</button>");
		}
		if ("/share".equals(path)) {
			return html("Come and play", "<p>A friend shared this game with you.</p>");
		}
		if ("/thirdpay".equals(path)) {
			Map<String, String> p = new LinkedHashMap<>();
			parse(rawQuery, p);
			return html("Web pay", "<p>Pay " + escapeHtml(arg(p, "money")) + " " + escapeHtml(arg(p, "money_type"))
					+ " for " + escapeHtml(arg(p, "goods_name")) + "</p>"
					+ "<button onclick=\"window.unlocksdk.webview_pay_success()\">Pay</button> "
					+ "<button onclick=\"window.unlocksdk.webview_pay_fail(1, 'declined')\">Fail</button> "
					+ "<button onclick=\"window.unlocksdk.webview_pay_cancel()\">Cancel</button>");
		}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	private static String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}


	private static String arg(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1; ) {
			body.write(buf, 0, n);
		}
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}

	private String newToken() {
		byte[] bytes = new byte[16];
		mRandom.nextBytes(bytes);
		return hex(bytes);
	}

	private static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** {"state":1,"message":"success","data":{k1:v1,...}} */
	private static String ok(String... kv) {
		StringBuilder sb = new StringBuilder("{\"state\":1,\"message\":\"success\",\"data\":{");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i > 0 ? "," : "").append(quote(kv[i])).append(':').append(quote(kv[i + 1]));
		}
		return sb.append("}}").toString();
	}

	private static String error(int state, String message) {
		return "{\"state\":" + state + ",\"message\":" + quote(message) + "}";
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/** The string value of key in a small flat JSON object, or null. */
	private static String jsonString(String json, String key) {
		int i = json.indexOf(quote(key));
		if (i < 0) {
			return null;
		}
		for (i += quote(key).length(); i < json.length() && json.charAt(i) != '"'; i++) {
			if (json.charAt(i) != ':' && !Character.isWhitespace(json.charAt(i))) {
				return null;
			}
		}
		StringBuilder sb = new StringBuilder();
		for (i++; i < json.length(); i++) {
			char c = json.charAt(i);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\' && i + 1 < json.length()) {
				// \" \\ \/ as the JSON writers put them; a mail address needs no other escape
				c = json.charAt(++i);
			}
			sb.append(c);
		}
		return null;
	}
}
