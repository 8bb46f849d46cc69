package com.elmevel.login_sdk.api;

import org.json.JSONException;

/**
 * One method per server call. Each takes its request values as an unnamed String array, so callers
 * must put the entries in the positional order that the implementing class reads.
 */
public abstract interface LoginPost2Api {
	public abstract UsersSelectList getUsersSelectList(String[] params) throws JSONException;
	
	public abstract UserReg getUserReg(String[] params);
	
	public abstract UserLogin getUserLogin(String[] params);
	
	public abstract UserAuthzLogin getUserAuthzLogin(String[] params);
	
	/**
	 * Avatar upload returns nothing directly. The result arrives through the listener callback
	 * instead.
	 */
	public abstract void sendUserAvatarUpload(String[] params, LoginPost2Api$LoginPost2ApiAvatarUploadListener listener);
	
	public abstract UserEdit getUserEdit(String[] params);
	
	public abstract UserLoginCheck getUserLoginCheck(String[] params);
	
	public abstract UserLogout getUserLogout(String[] params);
	
	public abstract ChangePassword getChangePassword(String[] params);
	
	public abstract FindPassword getFindPassword(String[] params);
	
	public abstract UserCenter getUserCenter(String[] params);
	
	public abstract PedometerUpload getPedometerUpload(String[] params);
	
	public abstract PedometerSummaryUpload getPedometerSummaryUpload(String[] params);
	
	/**
	 * Only the list-returning calls declare JSONException, so callers of the other methods need no
	 * handler for it.
	 */
	public abstract PedometerDownload getPedometerDownload(String[] params) throws JSONException;
	
	public abstract PedometerWeekRankings getPedometerWeekRankings(String[] params) throws JSONException;
	
	public abstract FriendsRequestList getFriendsRequestList(String[] params) throws JSONException;
	
	public abstract FriendRequestAdd getFriendRequestAdd(String[] params);
	
	public abstract FriendRequestAgree getFriendRequestAgree(String[] params);
	
	public abstract FriendRequestClearAll getFriendRequestClearAll(String[] params);
	
	public abstract FriendRequestRefuse getFriendRequestRefuse(String[] params);
	
	public abstract FriendDelete getFriendDelete(String[] params);
}
