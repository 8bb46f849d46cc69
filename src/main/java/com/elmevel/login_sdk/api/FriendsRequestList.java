/*
 * Holds the reply listing friend requests: code, message and an untyped List.
 * FriendsRequestListBuilder lets fastjson fill code and message, then replaces the list with
 * FriendsRequest objects it parses from the friendsRequests key itself.
 */
package com.elmevel.login_sdk.api;

import java.util.List;

public class FriendsRequestList {
	private int code;
	private String message;
	/**
	 * The builder parses this from the friendsRequests key, so it is null when a reply lacks that
	 * key.
	 */
	private List friendsRequests;
	public int getCode() {
		return code;
	}
	public List getFriendsRequests() {
		return friendsRequests;
	}
	public String getMessage() {
		return message;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setFriendsRequests(List friendsRequests) {
		this.friendsRequests = friendsRequests;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "FriendsRequestList [code=" + code + ", message=" + message
				+ ", friendsRequests=" + friendsRequests + "]";
	}
	
}
