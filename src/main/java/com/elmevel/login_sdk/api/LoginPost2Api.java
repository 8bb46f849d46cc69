/*
 * Declares the client calls of the login SDK. Each call takes its request values as a String array
 * and returns a typed reply object such as UserLogin or PedometerDownload. The avatar upload
 * instead hands its UserAvatarUpload to a listener. Only some calls declare org.json's
 * JSONException, and callers of those must catch it or pass it on.
 */
package com.elmevel.login_sdk.api;

import org.json.JSONException;

public interface LoginPost2Api {
	/**
	 * The order and meaning of the params entries are set by each implementation, not by this
	 * interface.
	 */
	public UsersSelectList getUsersSelectList(String[] params) throws JSONException;
	
	public UserReg getUserReg(String[] params) throws JSONException;
	
	public UserLogin getUserLogin(String[] params) throws JSONException;
	
	public UserAuthzLogin getUserAuthzLogin(String[] params) throws JSONException;
	
	/**
	 * Returns nothing. The reply reaches listener.userAvatarUploadCallBack, so callers must act on
	 * it there and not after this call returns.
	 */
	public void sendUserAvatarUpload(String[] params, LoginPost2ApiAvatarUploadListener listener) throws JSONException;
	
	public UserEdit getUserEdit(String[] params);
	
	public UserLoginCheck getUserLoginCheck(String[] params);
	
	public UserLogout getUserLogout(String[] params) throws JSONException;
	
	public ChangePassword getChangePassword(String[] params) throws JSONException;
	
	public FindPassword getFindPassword(String[] params);
	
	public UserCenter getUserCenter(String[] params);
	
	public PedometerUpload getPedometerUpload(String[] params);
	
	public PedometerSummaryUpload getPedometerSummaryUpload(String[] params);
	
	/**
	 * The list-returning calls and the account calls whose callers handle it declare JSONException.
	 */
	public PedometerDownload getPedometerDownload(String[] params) throws JSONException;
	
	public PedometerWeekRankings getPedometerWeekRankings(String[] params) throws JSONException;
	
	public FriendsRequestList getFriendsRequestList(String[] params) throws JSONException;
	
	public FriendRequestAdd getFriendRequestAdd(String[] params);
	
	public FriendRequestAgree getFriendRequestAgree(String[] params);
	
	public FriendRequestClearAll getFriendRequestClearAll(String[] params);
	
	public FriendRequestRefuse getFriendRequestRefuse(String[] params);
	
	public FriendDelete getFriendDelete(String[] params);

	/**
	 * Callback for sendUserAvatarUpload, the only call here that delivers its reply through a
	 * listener.
	 */
	public interface LoginPost2ApiAvatarUploadListener {
		public void userAvatarUploadCallBack(UserAvatarUpload userAvatarUpload);
	}
}
