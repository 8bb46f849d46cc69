package com.elmevel.login_sdk;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.PromptManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the QQ user info reply. Every failure callback closes the progress dialog opened in
 * getUserInfoQq.
 */
class LoginActivity$TencentQqUserInfoListener implements IRequestListener
{
	final LoginActivity activity;

	LoginActivity$TencentQqUserInfoListener(LoginActivity activity)
	{
		this.activity = activity;
	}


	/**
	 * Platform code 0 passes the openId first and the access token second. The raw response
	 * becomes the user info JSON.
	 */
	@Override
	public void onComplete(JSONObject response, Object state)
	{
		Logger.i("LoginActivity", (new StringBuilder("IRequestListener.onComplete:")).append(response.toString()).toString());
		String openId = activity.loginPreferences.getString("OPEN_ID_QQ", "");
		String accessToken = activity.loginPreferences.getString("ACCESS_TOKEN_QQ", "");
		LoginActivity.requestAuthzLogin(activity, 0, openId, accessToken, response.toString());
	}

	@Override
	public void onIOException(IOException e, Object arg1)
	{
		Logger.i("LoginActivity", (new StringBuilder("IRequestListener.onIOException:")).append(e.getMessage()).toString());
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object arg1)
	{
		Logger.i("LoginActivity", (new StringBuilder("IRequestListener.onMalformedURLException")).append(e.toString()).toString());
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onJSONException(JSONException e, Object arg1)
	{
		Logger.i("LoginActivity", (new StringBuilder("IRequestListener.onJSONException:")).append(e.getMessage()).toString());
		PromptManager.closeProgressDialog();
	}

	/**
	 * The remaining failures close the dialog without logging, and the user sees no message.
	 */
	@Override
	public void onConnectTimeoutException(ConnectTimeoutException arg0, Object arg1)
	{
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException arg0, Object arg1)
	{
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onUnknowException(Exception arg0, Object arg1)
	{
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onHttpStatusException(HttpStatusException arg0, Object arg1)
	{
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1)
	{
		PromptManager.closeProgressDialog();
	}

}
