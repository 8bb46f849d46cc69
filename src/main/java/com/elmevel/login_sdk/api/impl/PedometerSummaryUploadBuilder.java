/*
 * Maps the JSON reply of the pedometer summary upload onto a PedometerSummaryUpload with fastjson.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.PedometerSummaryUpload;

public class PedometerSummaryUploadBuilder {
	public static PedometerSummaryUpload build(String jsonString) {
		return JSON.parseObject(jsonString, PedometerSummaryUpload.class);
	}
}
