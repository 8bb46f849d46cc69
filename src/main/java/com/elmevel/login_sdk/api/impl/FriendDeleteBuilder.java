/*
 * Builds a FriendDelete from a JSON reply string with a single fastjson parseObject call.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.FriendDelete;

public class FriendDeleteBuilder {
	public static FriendDelete build(String JSONData){
		return JSON.parseObject(JSONData, FriendDelete.class);
	}
}
