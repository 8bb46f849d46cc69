package com.elmevel.login_sdk.api;

import org.json.JSONException;

/**
 * One method per server call. Each takes its request values as an unnamed String array, so callers
 * must put the entries in the positional order that the implementing class reads.
 */
public abstract interface LoginPost2Api {
	public abstract UsersSelectList getUsersSelectList(String[] params) throws JSONException;
	
	public abstract UserReg getUserReg(String[] params) throws JSONException;
	
	public abstract UserLogin getUserLogin(String[] params) throws JSONException;
	
	public abstract UserAuthzLogin getUserAuthzLogin(String[] params) throws JSONException;
	
	/**
	 * Avatar upload returns nothing directly. The result arrives through the listener callback
	 * instead.
	 */
	public abstract void sendUserAvatarUpload(String[] params, LoginPost2ApiAvatarUploadListener listener) throws JSONException;
	
	public abstract UserEdit getUserEdit(String[] params);
	
	public abstract UserLoginCheck getUserLoginCheck(String[] params);
	
	public abstract UserLogout getUserLogout(String[] params) throws JSONException;
	
	public abstract ChangePassword getChangePassword(String[] params) throws JSONException;
	
	public abstract FindPassword getFindPassword(String[] params);
	
	public abstract UserCenter getUserCenter(String[] params);
	
	public abstract PedometerUpload getPedometerUpload(String[] params);
	
	public abstract PedometerSummaryUpload getPedometerSummaryUpload(String[] params);
	
	/**
	 * The list-returning calls and the account calls whose callers handle it declare JSONException.
	 */
	public abstract PedometerDownload getPedometerDownload(String[] params) throws JSONException;
	
	public abstract PedometerWeekRankings getPedometerWeekRankings(String[] params) throws JSONException;
	
	public abstract FriendsRequestList getFriendsRequestList(String[] params) throws JSONException;
	
	public abstract FriendRequestAdd getFriendRequestAdd(String[] params);
	
	public abstract FriendRequestAgree getFriendRequestAgree(String[] params);
	
	public abstract FriendRequestClearAll getFriendRequestClearAll(String[] params);
	
	public abstract FriendRequestRefuse getFriendRequestRefuse(String[] params);
	
	public abstract FriendDelete getFriendDelete(String[] params);

	/**
	 * Callback for sendUserAvatarUpload. It receives the parsed upload result, including the returned
	 * url.
	 */
	public abstract interface LoginPost2ApiAvatarUploadListener {
		public abstract void userAvatarUploadCallBack(UserAvatarUpload userAvatarUpload);
	}
}
