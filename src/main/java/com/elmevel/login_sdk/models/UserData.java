/*
 * Holds one user's profile (birth date parts, nickname, openid, sex, location, avatar head and
 * file path) with plain getters and setters, and makes it Parcelable so it can be passed in
 * Intents or Bundles. writeToParcel and CREATOR.createFromParcel must use the same field order:
 * three birth strings, filePath, head, location, nick, openid, then sex as an int.
 */
package com.elmevel.login_sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserData implements Parcelable{
	String birth_day;
	String birth_month;
	String birth_year;
	
	String nick;
	String openid;
	int sex;
	String location;
	
	String head;
	String filePath;

	private String birthday;

	public String getBirth_day() {
		return birth_day;
	}

	public String getBirth_month() {
		return birth_month;
	}

	public String getBirth_year() {
		return birth_year;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getHead() {
		return head;
	}

	public String getLocation() {
		return location;
	}

	public String getNick() {
		return nick;
	}

	public String getOpenid() {
		return openid;
	}

	public int getSex() {
		return sex;
	}
	
	public void setBirth_day(String birth_day) {
		this.birth_day = birth_day;
	}
	public void setBirth_month(String birth_month) {
		this.birth_month = birth_month;
	}
	public void setBirth_year(String birth_year) {
		this.birth_year = birth_year;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	
	@Override
	public String toString() {
		return "UserData [birth_day=" + birth_day + ", birth_month="
				+ birth_month + ", birth_year=" + birth_year + ", nick=" + nick
				+ ", openid=" + openid + ", sex=" + sex + ", location="
				+ location + ", head=" + head + ", filePath=" + filePath
				+ ", birthday=" + birthday + "]";
	}

	@Override
	public int describeContents() {
		// None of the fields is a file descriptor, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match createFromParcel exactly; because every value but sex is a String,
		// swapping two writes would silently swap the values instead of failing.
		dest.writeString(birth_day);
		dest.writeString(birth_month);
		dest.writeString(birth_year);
		
		dest.writeString(filePath);
		dest.writeString(head);
		dest.writeString(location);
		
		dest.writeString(nick);
		dest.writeString(openid);
		dest.writeInt(sex);
	}
	
	/**
	 * Android rebuilds instances through this static field, found by its name CREATOR, so it must
	 * stay public, static and named this way.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public UserData createFromParcel(Parcel source) {
			UserData userData = new UserData();
			// The fields are assigned directly on the new object, since they are package-visible,
			// in the order they were written.
			userData.birth_day = source.readString();
			userData.birth_month = source.readString();
			userData.birth_year = source.readString();
			
			userData.filePath = source.readString();
			userData.head = source.readString();
			userData.location = source.readString();
			
			userData.nick = source.readString();
			userData.openid = source.readString();
			// sex is read last with readInt because writeToParcel writes it last as an int.
			userData.sex = source.readInt();
			return userData;
		}
		@Override
		public UserData[] newArray(int size) {
			// Returns an array of nulls of the requested size, which the framework fills when it
			// unparcels arrays.
			return new UserData[size];
		}
	};

}
