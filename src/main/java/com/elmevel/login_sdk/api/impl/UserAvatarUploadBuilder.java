/*
 * Parses the avatar upload response from the async handler into UserAvatarUpload with fastjson.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserAvatarUpload;

public class UserAvatarUploadBuilder {
	public static UserAvatarUpload build(String jsonString) {
		return JSON.parseObject(jsonString, UserAvatarUpload.class);
	}
}
