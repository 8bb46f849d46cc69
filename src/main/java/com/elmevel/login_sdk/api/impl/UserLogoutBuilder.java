/*
 * Parses the logout reply's JSON into a UserLogout object using fastjson parseObject.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserLogout;

public class UserLogoutBuilder {
	public static UserLogout build(String jsonString) {
		return JSON.parseObject(jsonString, UserLogout.class);
	}
}
