package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.PedometerDownload;
import com.elmevel.login_sdk.models.Pedometer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a pedometerDownload reply, then parses the pedometers array again into a typed Pedometer
 * list.
 */
public class PedometerDownloadBuilder {
	public static PedometerDownload build(String jsonString) throws JSONException {
		PedometerDownload pd = JSON.parseObject(jsonString, PedometerDownload.class);
		JSONObject jsonObject = new JSONObject(jsonString);
		// An error reply has no pedometers key: the list stays null, and the code and message are kept.
		String pedometersString = jsonObject.optString("pedometers", null);
		pd.setPedometers(JSON.parseArray(pedometersString, Pedometer.class));
		return pd;
	}
}
