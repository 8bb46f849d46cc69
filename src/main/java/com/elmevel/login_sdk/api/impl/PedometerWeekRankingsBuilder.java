package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.PedometerWeekRankings;
import com.elmevel.login_sdk.models.Pedometer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a pedometerWeekRankings reply, then parses the pedometers array again into a typed
 * Pedometer list.
 */
public class PedometerWeekRankingsBuilder {
	public static PedometerWeekRankings build(String jsonString) throws JSONException {
		PedometerWeekRankings pwr = JSON.parseObject(jsonString, PedometerWeekRankings.class);
		JSONObject jsonObject = new JSONObject(jsonString);
		// An error reply has no pedometers key: the list stays null, and the code and message are kept.
		String pedometersString = jsonObject.optString("pedometers", null);
		pwr.setPedometers(JSON.parseArray(pedometersString, Pedometer.class));
		return pwr;
	}
}
