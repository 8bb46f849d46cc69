/*
 * Maps the JSON reply of the profile edit request onto UserEdit via fastjson.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserEdit;

public class UserEditBuilder {
	public static UserEdit build(String jsonString) {
		return JSON.parseObject(jsonString, UserEdit.class);
	}
}
