/*
 * Maps the JSON reply of the registration request onto UserReg using fastjson.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserReg;

public class UserRegBuilder {
	public static UserReg build(String jsonString) {
		return JSON.parseObject(jsonString, UserReg.class);
	}
}
