package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UsersSelectList;
import com.elmevel.login_sdk.models.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a usersSelect reply, then parses the users array again into a typed User list.
 */
public class UsersSelectListBuilder {
	public static UsersSelectList build(String jsonString) throws JSONException {
		UsersSelectList usl = JSON.parseObject(jsonString, UsersSelectList.class);
		JSONObject jsonObject = new JSONObject(jsonString);
		// An error reply has no users key: the list stays null, and the code and message are kept.
		String usersString = jsonObject.optString("users", null);
		usl.setUsers(JSON.parseArray(usersString, User.class));
		return usl;
	}
}
