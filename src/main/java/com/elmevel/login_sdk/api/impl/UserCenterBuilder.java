/*
 * Maps the user center JSON reply onto UserCenter; getUserCenter resolves address names
 * afterwards.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserCenter;

public class UserCenterBuilder {
	public static UserCenter build(String jsonString) {
		return JSON.parseObject(jsonString, UserCenter.class);
	}
}
