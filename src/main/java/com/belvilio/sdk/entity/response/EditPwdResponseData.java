/*
 * Reads token and type from the data object of a password-change reply, each "" when absent. The
 * nickname is not read from the reply; it is held only through setLoginNickName.
 */
package com.belvilio.sdk.entity.response;

import org.json.JSONObject;

public class EditPwdResponseData extends ResponseData {
	/** Token*/
	private String token;
	/** 设置类型(不同显示不同界面)*/
	private String editpwd_type;
	/** 修改密码登录账号昵称*/
	private String login_nickname;
	
	public EditPwdResponseData(String response) {
		super(response);
	}

	@Override
	protected void parseDataJSON(JSONObject dataJSON) {	
		token = dataJSON.optString("token", "");
		editpwd_type = dataJSON.optString("type", "");
	}

	/** 登录Token*/
	public String getToken() {
		return token;
	}
	
	/** 设置的密码类型*/
	public String getEditPwdType() {
		return editpwd_type;
	}
		
	/** 获取修改密码登录账号昵称*/
	public String getLoginNickName(){
		return login_nickname;
	}
	
	/** 设置修改密码登录账号昵称*/
	public void setLoginNickName(String nickname){
		this.login_nickname = nickname;
	}
}
