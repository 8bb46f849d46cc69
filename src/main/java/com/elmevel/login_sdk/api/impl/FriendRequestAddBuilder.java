/*
 * Parses a JSON reply string into a FriendRequestAdd with fastjson, with no further checks or
 * processing.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.FriendRequestAdd;

public class FriendRequestAddBuilder {
	public static FriendRequestAdd build(String JSONData){
		return JSON.parseObject(JSONData, FriendRequestAdd.class);
	}
}
