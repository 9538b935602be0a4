/*
 * Holds one player's role details, which GetAdsSwitchRequestData, LogAdsRequestData and
 * LogRecordScreenRequestData read through a shared instance on SDKConstants. Values change only
 * through setRoleData, and getAllDataNotEmpty reports whether every field has been filled.
 */
package com.belvilio.sdk.entity;

import android.text.TextUtils;

public class UnlockRoleData {

	/**  * Required*  **/
	private String mUser_id="";
	
	/**  * Required*  **/
	private String mGame_name="";
	
	/**  * Required*  **/
	private String mServer_id="";
	
	/**  * Required*  **/
	private String mServer_name="";
	
	/**  * Required*  **/
	private String mRole_id="";
	
	/**  * Required*  **/
	private String mRole_name="";
	
	/**  * Required*  **/
	private String mRole_level="";
	
	/**
	 * Each argument overwrites its field only when non-null and non-empty, so a partial call
	 * updates just those fields and keeps earlier values; for example, passing "" for role_level
	 * after an earlier call with "10" leaves "10" in place. No call can clear a field back to
	 * empty.
	 */
	public void setRoleData(String user_id,String game_name,String server_id,String server_name,
			String role_id,String role_name,String role_level){
		if(!TextUtils.isEmpty(user_id)){
			this.mUser_id=user_id;
		}
		if(!TextUtils.isEmpty(game_name)){
			this.mGame_name=game_name;
		}
		if(!TextUtils.isEmpty(server_id)){
			this.mServer_id=server_id;
		}
		if(!TextUtils.isEmpty(server_name)){
			this.mServer_name=server_name;
		}
		if(!TextUtils.isEmpty(role_id)){
			this.mRole_id=role_id;
		}
		if(!TextUtils.isEmpty(role_name)){
			this.mRole_name=role_name;
		}
		if(!TextUtils.isEmpty(role_level)){
			this.mRole_level=role_level;
		}
	}
	
	public String getUserId(){
		return mUser_id;
	}
	
	public String getGameName(){
		return mGame_name;
	}
	
	public String getServerId(){
		return mServer_id;
	}
	
	public String getServerName(){
		return mServer_name;
	}
	
	public String getRoleId(){
		return mRole_id;
	}
	
	public String getRoleName(){
		return mRole_name;
	}
	
	public String getRoleLevel(){
		return mRole_level;
	}
	
	/**
	 * True only when all seven fields are non-empty. Because fields start as "" and setRoleData
	 * never writes empty values, this stays false until each field has been set at least once, and
	 * stays true after that.
	 */
	public boolean getAllDataNotEmpty(){
			return !TextUtils.isEmpty(this.mUser_id)
					&& !TextUtils.isEmpty(this.mGame_name)
					&& !TextUtils.isEmpty(this.mServer_id)
					&& !TextUtils.isEmpty(this.mServer_name)
					&& !TextUtils.isEmpty(this.mRole_id)
					&& !TextUtils.isEmpty(this.mRole_name)
					&& !TextUtils.isEmpty(this.mRole_level);
	}
}
