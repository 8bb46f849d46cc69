package com.elmevel.login_sdk;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.elmevel.login_sdk.models.TencentQqUserData;
import com.elmevel.login_sdk.util.JsonParseUtil;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.PromptManager;

import org.json.JSONObject;

/**
 * 腾讯QQ授权监听事件
 */
class LoginActivity$TencentQqLoginListener implements IUiListener
{
	/**
	 * Handles the QQ login result.
	 */
	final LoginActivity activity;

	LoginActivity$TencentQqLoginListener(LoginActivity loginactivity)
	{
		activity = loginactivity;
	}

	public void onCancel()
	{
		Logger.i("LoginActivity", "onCancel");
		PromptManager.showToast(activity.context, "请先授权");
	}

	/**
	 * A non-zero ret is only logged; the user sees no message.
	 */
	public void onComplete(JSONObject jsonobject)
	{
		Log.i("LoginActivity", "onComplete");
		TencentQqUserData tencentToken = JsonParseUtil.parseTencentToken(jsonobject.toString());
		if(tencentToken.getRet() != 0)
		{
			Logger.i("LoginActivity", "授权失败");
		} else
		{
			// These must be stored before the user info request, because its listener reads
			// OPEN_ID_QQ and ACCESS_TOKEN_QQ.
			activity.loginPreferences.setString("ACCESS_TOKEN_QQ", tencentToken.getAccess_token());
			activity.loginPreferences.setString("OPEN_ID_QQ", tencentToken.getOpenid());
			activity.getUserInfoQq();
		}
	}

	/**
	 * Errors are only logged; no message is shown.
	 */
	public void onError(UiError uierror)
	{
		Logger.i("LoginActivity", (new StringBuilder("onError: code:")).append(uierror.errorCode).append(", msg:").append(uierror.errorMessage).append(", detail:").append(uierror.errorDetail).toString());
	}

}
