/*
 * Maps JSON replies onto models with fastjson: parseJsonData yields the SDK's User, which
 * checkResult accepts only with code 0, and three provider parsers each copy a different profile
 * layout into a fresh UserData, reducing sex to 1 or 0 from that source's own coding.
 * parseJsonDataTencent alone unwraps a "data" field via org.json and fills birthday, location and
 * openid.
 */
package com.elmevel.login_sdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.Constants;
import com.elmevel.login_sdk.models.SinaUserData;
import com.elmevel.login_sdk.models.TencentQqUserData;
import com.elmevel.login_sdk.models.TencentWbUserData;
import com.elmevel.login_sdk.models.User;
import com.elmevel.login_sdk.models.UserData;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil implements Constants {

	/**
	 * Null and any nonzero code both give false.
	 */
	public static boolean checkResult(User user) {
		if (user == null || user.getCode() != 0) {
			return false;
		}
		return true;
	}

	public static User parseJsonData(String json) {
		// Null or empty input returns null without parsing.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return JSON.parseObject(json, User.class);
	}

	public static UserData parseJsonDataQq(String json) {
		UserData userData = new UserData();
		TencentQqUserData user = JSON.parseObject(json, TencentQqUserData.class);
		userData.setHead(user.getFigureurl_2());
		userData.setNick(user.getNickname());
		// Only exactly "男" gives 1; any other value, null included, gives 0.
		if ("男".equals(user.getGender())) {
			userData.setSex(1);
		} else {
			userData.setSex(0);
		}
		return userData;
	}

	public static UserData parseJsonDataSina(String json) {
		UserData userData = new UserData();
		SinaUserData user = JSON.parseObject(json, SinaUserData.class);
		userData.setHead(user.getProfile_image_url());
		userData.setNick(user.getScreen_name());
		// Reverse default here: only "f" gives 0, so a missing gender gives 1.
		if ("f".equals(user.getGender())) {
			userData.setSex(0);
		} else {
			userData.setSex(1);
		}
		userData.setLocation(user.getLocation());
		return userData;
	}

	public static UserData parseJsonDataTencent(String json) {
		UserData userData = null;
		TencentWbUserData user = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			userData = new UserData();
			// If "data" is absent, getString throws JSONException and the method returns null.
			String dataString = jsonObject.getString("data");
			user = JSON.parseObject(dataString, TencentWbUserData.class);
			if (!TextUtils.isEmpty(user.getBirth_year())) {
				String year = user.getBirth_year();
				String month = user.getBirth_month();
				String day = user.getBirth_day();
				// Each part is padded to at least two digits: year "1990", month "3", day "7"
				// gives "1990年03月07日".
				year = Utils.formatZeroPadding(year);
				month = Utils.formatZeroPadding(month);
				day = Utils.formatZeroPadding(day);
				userData.setBirthday(year + "年" + month + "月" + day + "日");
				userData.setBirth_year(year);
			}
			userData.setHead(user.getHead() + "" + "/100");
			String location = user.getLocation();
			// Drops the first three characters; a location of three characters becomes empty, and
			// two or fewer, or none, are stored as "".
			if (location != null && location.length() > 2) {
				location = location.substring(3);
				userData.setLocation(location);
			} else {
				userData.setLocation("");
			}
			userData.setNick(user.getNick());
			userData.setOpenid(user.getOpenid());
			// Source value 2 gives 0; every other value gives 1.
			if (2 == user.getSex()) {
				userData.setSex(0);
			} else {
				userData.setSex(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			userData = null;
		}
		return userData;
	}

	/**
	 * Reads a token reply with the same model the profile parser uses.
	 */
	public static TencentQqUserData parseTencentToken(String json) {
		return JSON.parseObject(json, TencentQqUserData.class);
	}

}
