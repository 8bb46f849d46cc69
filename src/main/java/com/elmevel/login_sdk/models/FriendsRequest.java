/*
 * Holds one friend request between two User objects: who sent it, who received it, its state and a
 * timestamp. The state is a String, checked against the three String constants rather than stored
 * as an int. The class is data only: setters store what they are given, and no method changes the
 * state by itself.
 */
package com.elmevel.login_sdk.models;

import java.sql.Timestamp;

public class FriendsRequest {

	public static final String SEND_REQUEST = "0";
	public static final String SEND_REQUEST_AGREE = "1";
	public static final String SEND_REQUEST_REFUSE = "2";
	/* 请求id */
	private String requestId;
	/* 请求方 */
	private User sender;
	/* 接收方 */
	private User recipient;
	/* 请求状态（0请求中，1接受，2拒绝） */
	private String requestState;
	/* 操作时间 */
	private Timestamp createTime;

	public Timestamp getCreateTime() {
		return createTime;
	}

	public User getRecipient() {
		return recipient;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getRequestState() {
		return requestState;
	}

	public User getSender() {
		return sender;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setRecipient(User recipient) {
		this.recipient = recipient;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setRequestState(String requestState) {
		this.requestState = requestState;
	}

	public void setSender(User sender) {
		this.sender = sender;
	}

	/**
	 * Sender and recipient are printed through User.toString, so each user's full field list
	 * appears inline.
	 */
	@Override
	public String toString() {
		return "FriendsRequest [requestId=" + requestId + ", sender="
				+ sender + ", recipient=" + recipient + ", requestState="
				+ requestState + ", createTime=" + createTime + "]";
	}
	
	

}
