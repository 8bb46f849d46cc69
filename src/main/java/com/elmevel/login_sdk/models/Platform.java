/*
 * Links a User to one third-party login account: a platform code, the open id and token from that
 * login, and a deprecated flag. The fields are private behind plain getters and setters, which do
 * not check the code against the three constants. Platform does not override equals or hashCode,
 * so sets of Platform compare entries by identity.
 */
package com.elmevel.login_sdk.models;

public class Platform
{
	/**
	 * QQ平台
	 */
	public static final int PLATFORM_QQ = 0;
	/**
	 * Tencent Weibo platform
	 */
	public static final int PLATFORM_TENCENT_WEIBO = 1;
	/**
	 * Sina Weibo platform
	 */
	public static final int PLATFORM_SINA_WEIBO = 2;

	/**
	 * 第三方平台ID
	 */
	private String platformId;
	/**
	 * 用户
	 */
	private User user;
	/**
	 * 第三方平台代码
	 */
	private int platformCode;
	/**
	 * 第三方登录后获得的openid
	 */
	private String platformOpenId;
	/**
	 * 第三方登录后获得的token
	 */
	private String platformToken;
	/**
	 * 是否废弃不用
	 */
	private boolean deprecated;

	/**
	 * platformCode defaults to 0, which equals PLATFORM_QQ, so an unset code reads as QQ.
	 */
	public int getPlatformCode()
	{
		return this.platformCode;
	}

	public String getPlatformId()
	{
		return this.platformId;
	}

	public String getPlatformOpenId()
	{
		return this.platformOpenId;
	}

	public String getPlatformToken()
	{
		return this.platformToken;
	}

	public User getUser()
	{
		return this.user;
	}

	public boolean isDeprecated()
	{
		return this.deprecated;
	}

	public void setDeprecated(boolean deprecated)
	{
		this.deprecated = deprecated;
	}

	public void setPlatformCode(int platformCode)
	{
		this.platformCode = platformCode;
	}

	public void setPlatformId(String platformId)
	{
		this.platformId = platformId;
	}

	public void setPlatformOpenId(String platformOpenId)
	{
		this.platformOpenId = platformOpenId;
	}

	public void setPlatformToken(String platformToken)
	{
		this.platformToken = platformToken;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	/**
	 * Prints only the user's id because User.toString prints its platforms set; printing the whole
	 * User here would recurse without end. A null user prints as null.
	 */
	@Override
	public String toString()
	{
		return "Platform [platformId=" + this.platformId + ", user="
				+ (this.user == null ? null : this.user.getUserId())
				+ ", platformCode=" + this.platformCode + ", platformOpenId="
				+ this.platformOpenId + ", platformToken=" + this.platformToken
				+ ", deprecated=" + deprecated + "]";
	}
}
