/*
 * Holds a user account: login credentials, profile, body measurements, last-login details, a
 * PedometerSummary and the set of linked third-party Platform records, plus code, message, newUser
 * and url fields. Every instance field is private behind plain getters and setters. Only platforms
 * has an initializer, an empty HashSet; every other field starts at null, 0 or false. The object
 * links both ways with PedometerSummary and Platform, each of which holds a User back, and
 * toString is arranged so these links print without looping.
 */
package com.elmevel.login_sdk.models;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class User
{
	/**
	 * 女
	 */
	public static final int SEX_FEMALE = 0;
	/**
	 * 男
	 */
	public static final int SEX_MALE = 1;
	/**
	 * 新用户
	 */
	public static final int USER_NEW = 1;
	/**
	 * 旧用户
	 */
	public static final int USER_OLD = 0;
	
	public static final String DEFAULT_AVATAR_PATH = "/images/default_avatar.png";
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 头像链接地址
	 */
	private String avatar;
	/**
	 * 性别
	 */
	private int sex;
	/**
	 * 出生年月
	 */
	private String birthday;
	/**
	 * 账号所在地
	 */
	private String address;
	/**
	 * 设备ID
	 */
	private String deviceId;
	/**
	 * 验证码
	 */
	private String checkKey;
	/**
	 * 最后一次登录时间
	 */
	private Timestamp lastLoginTime;
	/**
	 * 最后一次登录地址
	 */
	private String lastLoginAddress;
	/**
	 * 是否废弃不用
	 */
	private boolean deprecated;
	/**
	 * 身高
	 */
	private int bodyHeight;
	/**
	 * 体重
	 */
	private float bodyWeight;
	/**
	 * 步长
	 */
	private float stepSize;
	/**
	 * 创建时间
	 */
	private Timestamp createTime;
	/**
	 * 用户步数总汇
	 */
	private PedometerSummary pedometerSummary;
	/**
	 * 第三方平台
	 */
	private Set<Platform> platforms = new HashSet<Platform>();
	/**
	 * 代码
	 */
	private int code;
	/**
	 * 信息
	 */
	private String message;
	/**
	 * 是否是新用户
	 */
	private int newUser;
	
	/**
	 * Stored and returned as given, and not printed by toString.
	 */
	private String url;

	/**
	 * Leaves sex at 0, which is SEX_FEMALE, and newUser at 0, which is USER_OLD, because both
	 * constants equal the int default.
	 */
	public User()
	{
		super();
	}

	/**
	 * Sets only the id; every other field keeps the same default as with the no-argument
	 * constructor.
	 */
	public User(String userId)
	{
		super();
		this.userId = userId;
	}

	public String getAddress()
	{
		return this.address;
	}

	public String getAvatar()
	{
		return this.avatar;
	}

	public String getBirthday()
	{
		return this.birthday;
	}

	public int getBodyHeight()
	{
		return this.bodyHeight;
	}

	public float getBodyWeight()
	{
		return this.bodyWeight;
	}

	public String getCheckKey()
	{
		return this.checkKey;
	}

	public int getCode()
	{
		return this.code;
	}

	public Timestamp getCreateTime()
	{
		return this.createTime;
	}

	public String getDeviceId()
	{
		return this.deviceId;
	}

	public String getEmail()
	{
		return this.email;
	}

	public String getLastLoginAddress()
	{
		return this.lastLoginAddress;
	}

	public Timestamp getLastLoginTime()
	{
		return this.lastLoginTime;
	}

	public String getMessage()
	{
		return this.message;
	}

	/**
	 * Holds USER_NEW (1) or USER_OLD (0) by the constants' meaning, but setNewUser accepts any
	 * int.
	 */
	public int getNewUser()
	{
		return this.newUser;
	}

	public String getPassword()
	{
		return this.password;
	}

	public PedometerSummary getPedometerSummary()
	{
		return this.pedometerSummary;
	}

	/**
	 * Returns the live set, not a copy, so adding to it changes this user directly. Platform keeps
	 * identity equality, so two records with equal fields are both kept.
	 */
	public Set<Platform> getPlatforms()
	{
		return this.platforms;
	}

	/**
	 * Reads SEX_FEMALE 0 or SEX_MALE 1 when set through the constants; setSex does not check the
	 * value.
	 */
	public int getSex()
	{
		return this.sex;
	}

	public float getStepSize()
	{
		return this.stepSize;
	}

	public String getUrl()
	{
		return this.url;
	}

	public String getUserId()
	{
		return this.userId;
	}

	public String getUserName()
	{
		return this.userName;
	}

	public boolean isDeprecated()
	{
		return this.deprecated;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public void setBodyHeight(int bodyHeight)
	{
		this.bodyHeight = bodyHeight;
	}

	public void setBodyWeight(float bodyWeight)
	{
		this.bodyWeight = bodyWeight;
	}

	public void setCheckKey(String checkKey)
	{
		this.checkKey = checkKey;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setCreateTime(Timestamp createTime)
	{
		this.createTime = createTime;
	}

	public void setDeprecated(boolean deprecated)
	{
		this.deprecated = deprecated;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setLastLoginAddress(String lastLoginAddress)
	{
		this.lastLoginAddress = lastLoginAddress;
	}

	public void setLastLoginTime(Timestamp lastLoginTime)
	{
		this.lastLoginTime = lastLoginTime;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setNewUser(int newUser)
	{
		this.newUser = newUser;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setPedometerSummary(PedometerSummary pedometerSummary)
	{
		this.pedometerSummary = pedometerSummary;
	}

	/**
	 * Replaces the set reference; passing null makes getPlatforms return null.
	 */
	public void setPlatforms(Set<Platform> platforms)
	{
		this.platforms = platforms;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public void setStepSize(float stepSize)
	{
		this.stepSize = stepSize;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * Prints most fields, including platforms and pedometerSummary. Those nested objects print
	 * only this user's id instead of calling back into this method, which keeps the output finite.
	 * code, message, newUser and url are left out.
	 */
	@Override
	public String toString()
	{
		return "User [userId=" + this.userId + ", email=" + this.email
				+ ", password=" + this.password + ", userName=" + this.userName
				+ ", avatar=" + this.avatar + ", sex=" + this.sex
				+ ", birthday=" + this.birthday + ", address=" + this.address
				+ ", deviceId=" + this.deviceId + ", checkKey=" + this.checkKey
				+ ", lastLoginTime=" + this.lastLoginTime
				+ ", lastLoginAddress=" + this.lastLoginAddress
				+ ", deprecated=" + this.deprecated + ", platforms="
				+ this.platforms + ", bodyHeight=" + this.bodyHeight
				+ ", bodyWeight=" + this.bodyWeight + ", stepSize="
				+ this.stepSize + ", createTime=" + this.createTime
				+ ", pedometerSummary=" + this.pedometerSummary + "]";
	}
}
