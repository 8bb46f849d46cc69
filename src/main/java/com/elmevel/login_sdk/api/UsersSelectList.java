/*
 * Holds a user search reply: code, message and an untyped List named users, kept as set with plain
 * accessors and printed whole by toString.
 */
package com.elmevel.login_sdk.api;

import java.util.List;

public class UsersSelectList {
	private int code;
	private String message;
	private List users;
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List getUsers() {
		return users;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setUsers(List users) {
		this.users = users;
	}
	@Override
	public String toString() {
		return "UsersSelectList [code=" + code + ", message=" + message
				+ ", users=" + users + "]";
	}
	
	

}
