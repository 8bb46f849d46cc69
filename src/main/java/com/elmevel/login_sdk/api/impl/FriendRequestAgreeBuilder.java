/*
 * Parses a JSON reply string into a FriendRequestAgree through fastjson's parseObject and returns
 * the result unchanged.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.FriendRequestAgree;

public class FriendRequestAgreeBuilder {
	public static FriendRequestAgree build(String JSONData){
		return JSON.parseObject(JSONData, FriendRequestAgree.class);
	}
}
