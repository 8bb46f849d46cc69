/*
 * Holds a user profile reply: code and message plus avatar, name, sex, birthday, address, height,
 * weight and step size. Each field has a plain getter and setter, and toString prints all of them.
 */
package com.elmevel.login_sdk.api;

public class UserCenter {
	private int code;
	private String message;
	private String avatar;
	private String userName;
	/**
	 * sex is an int code and birthday a plain String, so nothing here checks either value;
	 * whatever is set is kept as given.
	 */
	private int sex;
	private String birthday;
	private String address;
	/**
	 * bodyHeight is an int, while bodyWeight and stepSize are floats. Any of these left unset
	 * stays 0 or 0.0, which a reader cannot tell apart from a real zero.
	 */
	private int bodyHeight;
	private float bodyWeight;
	private float stepSize;

	public String getAddress() {
		return address;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getBirthday() {
		return birthday;
	}
	public int getBodyHeight() {
		return bodyHeight;
	}
	public float getBodyWeight() {
		return bodyWeight;
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public int getSex() {
		return sex;
	}
	public float getStepSize() {
		return stepSize;
	}
	public String getUserName() {
		return userName;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setBodyHeight(int bodyHeight) {
		this.bodyHeight = bodyHeight;
	}
	public void setBodyWeight(float bodyWeight) {
		this.bodyWeight = bodyWeight;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setStepSize(float stepSize) {
		this.stepSize = stepSize;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public String toString() {
		// Every profile field is included, so logging this string also writes out the address and
		// birthday.
		return "UserCenter [code=" + code + ", message=" + message
				+ ", avatar=" + avatar + ", userName=" + userName + ", sex="
				+ sex + ", birthday=" + birthday + ", address=" + address
				+ ", bodyHeight=" + bodyHeight + ", bodyWeight=" + bodyWeight
				+ ", stepSize=" + stepSize + "]";
	}
	
}
