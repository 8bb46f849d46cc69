package com.elmevel.login_sdk.api.impl;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.FriendsRequestList;
import com.elmevel.login_sdk.models.FriendsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsRequestListBuilder {
	public static FriendsRequestList build(String JSONData) throws JSONException{
		FriendsRequestList list = JSON.parseObject(JSONData, FriendsRequestList.class);
		
		// The raw List field cannot carry an element type, so the array is read again and parsed
		// as FriendsRequest objects.
		JSONObject jos = new JSONObject(JSONData);
		// An error reply has no friendsRequests: the list stays null, and the code and message are
		// kept.
		String requests = jos.optString("friendsRequests", null);
		List<FriendsRequest> parseArray = JSON
				.parseArray(requests, FriendsRequest.class);
		list.setFriendsRequests(parseArray);
		return list;
		
	}
}
