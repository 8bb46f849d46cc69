/*
 * Parses a JSON reply string into a FriendRequestRefuse with one fastjson parseObject call and
 * returns the object unchanged.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.FriendRequestRefuse;

public class FriendRequestRefuseBuilder {
	public static FriendRequestRefuse build(String JSONData){
		return JSON.parseObject(JSONData, FriendRequestRefuse.class);
	}
}
