/*
 * Turns the pedometer upload reply's JSON into a PedometerUpload object using fastjson's
 * parseObject.
 */
package com.elmevel.login_sdk.api.impl;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.PedometerUpload;

public class PedometerUploadBuilder {
	public static PedometerUpload build(String jsonString) {
		return JSON.parseObject(jsonString, PedometerUpload.class);
	}
}
