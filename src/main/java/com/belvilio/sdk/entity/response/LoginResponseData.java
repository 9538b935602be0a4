/*
 * Reads user id, nickname, token, account name, user type, bind email and the two bind URLs from
 * the reply's data object, each "" when absent. If the reply has no data object, they stay null.
 * The auto-login flag is not in the reply; it stays false until setIsAuto is called.
 */
package com.belvilio.sdk.entity.response;

import org.json.JSONObject;

public class LoginResponseData extends ResponseData {
	/** 用户ID*/
	private String userid;
	/** 用户昵称*/
	private String nickname;
	/** Token*/
	private String token;
	/** 用户账号*/
	private String username;
	/** 用户类型*/
	private String usertype;
	/** 绑定邮箱*/
	private String bindmail;
	/** google绑定地址*/
	private String google_bindurl;
	/** facebook绑定地址*/
	private String facebook_bindurl;
	/** 是否自动登录*/
	private boolean isauto;
	
	public LoginResponseData(String response) {
		super(response);
	}

	/**
	 * These fields must not get initializers. This method runs inside the superclass constructor,
	 * and an initializer would run afterwards and overwrite the parsed value.
	 */
	@Override
	protected void parseDataJSON(JSONObject dataJSON) {
		userid = dataJSON.optString("user_id", "");
		nickname = dataJSON.optString("nick_name", "");
		token = dataJSON.optString("token", "");
		username = dataJSON.optString("user_name", "");
		usertype = dataJSON.optString("user_type", "");
		bindmail = dataJSON.optString("bind_mail", "");
		google_bindurl = dataJSON.optString("google_bindurl", "");
		facebook_bindurl = dataJSON.optString("facebook_bindurl", "");
	}

	/** 获取用户ID*/
	public String getUserid() {
		return userid;
	}
	
	/** 获取用户昵称*/
	public String getNickname() {
		return nickname;
	}
	
	/** 获取登录Token*/
	public String getToken() {
		return token;
	}
	
	/** 获取用户账号*/
	public String getUsername() {
		return username;
	}
	
	/** 获取用户类型*/
	public String getUsertype() {
		return usertype;
	}
	
	/** 获取绑定邮箱*/
	public String getBindmail() {
		return bindmail;
	}
	
	/** google绑定地址*/
	public String getGoogleBindUrl(){
		return google_bindurl;
	}
	
	/** facebook绑定地址*/
	public String getFacebookBindUrl(){
		return facebook_bindurl;
	}
	/** 是否自动登录*/
	public boolean getIsAuto() {
		return isauto;
	}

	public void setIsAuto(boolean isauto) {
		this.isauto = isauto;
	}
}
