/*
 * Turns a JSON reply string into a ChangePassword through fastjson's parseObject, which matches
 * keys to its setters.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.ChangePassword;

public class ChangePasswordBuilder {
	public static ChangePassword build(String JSONData){
		return JSON.parseObject(JSONData, ChangePassword.class);
	}
}
