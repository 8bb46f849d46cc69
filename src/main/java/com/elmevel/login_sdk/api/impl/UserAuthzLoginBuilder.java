/*
 * Maps the JSON reply of the userAuthzLogin request onto a UserAuthzLogin using fastjson.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserAuthzLogin;

public class UserAuthzLoginBuilder {
	public static UserAuthzLogin build(String jsonString) {
		return JSON.parseObject(jsonString, UserAuthzLogin.class);
	}
}
