/*
 * Maps a JSON reply string onto a FindPassword in one fastjson parseObject call.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.FindPassword;

public class FindPasswordBuilder {
	public static FindPassword build(String JSONData){
		return JSON.parseObject(JSONData, FindPassword.class);
	}
}
