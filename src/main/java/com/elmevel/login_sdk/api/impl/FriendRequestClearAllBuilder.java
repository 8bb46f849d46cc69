/*
 * Parses a JSON reply string into a FriendRequestClearAll with fastjson and returns it as it is,
 * with no other steps.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.FriendRequestClearAll;

public class FriendRequestClearAllBuilder {
	public static FriendRequestClearAll build(String JSONData){
		return JSON.parseObject(JSONData, FriendRequestClearAll.class);
	}
}
