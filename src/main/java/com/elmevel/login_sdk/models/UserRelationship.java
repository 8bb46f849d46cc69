package com.elmevel.login_sdk.models;

import java.sql.Timestamp;

/**
 * Links a user to a friend. With the two-argument constructor, userRelationshipId and createTime
 * stay null until their setters are called.
 */
public class UserRelationship {
	private String userRelationshipId;
	private User user;
	private User friend;
	private Timestamp createTime;

	public UserRelationship() {
		super();
	}

	/**
	 * Stores the two references as given; null for either is accepted.
	 */
	public UserRelationship(User user, User friend) {
		super();
		this.user = user;
		this.friend = friend;
	}
	
	/**
	 * @return the createTime
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}
	/**
	 * @return the friend
	 */
	public User getFriend() {
		return friend;
	}
	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}
	/**
	 * @return the userRelationshipId
	 */
	public String getUserRelationshipId() {
		return userRelationshipId;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	/**
	 * @param friend the friend to set
	 */
	public void setFriend(User friend) {
		this.friend = friend;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * @param userRelationshipId the userRelationshipId to set
	 */
	public void setUserRelationshipId(String userRelationshipId) {
		this.userRelationshipId = userRelationshipId;
	}
	
	@Override
	public String toString() {
		return "UserRelationship [userRelationshipId=" + userRelationshipId
				+ ", user=" + user + ", friend=" + friend + ", createTime="
				+ createTime + "]";
	}
	
}
