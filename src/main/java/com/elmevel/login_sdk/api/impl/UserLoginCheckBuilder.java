/*
 * Maps the JSON reply of the login check request onto a UserLoginCheck with fastjson.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserLoginCheck;

public class UserLoginCheckBuilder {
	public static UserLoginCheck build(String jsonString) {
		return JSON.parseObject(jsonString, UserLoginCheck.class);
	}
}
