/*
 * Parses the login reply's JSON into a UserLogin object using fastjson parseObject.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserLogin;

public class UserLoginBuilder {
	public static UserLogin build(String jsonString) {
		return JSON.parseObject(jsonString, UserLogin.class);
	}
}
