/*
 * Shows a screen of four login choices (Sina Weibo, Tencent Weibo, QQ, and the app's own account)
 * and runs the chosen third-party sign-in. Each third-party path asks the platform SDK to
 * authorize, stores the returned openID and access token, shows a progress dialog, fetches the
 * user's profile, and passes credentials plus profile JSON to requestAuthzLogin. requestAuthzLogin
 * starts AuthzLoginTask, which posts them to the app's server. On success the task saves the
 * returned user id and check key, opens the avatar screen for new users or the account screen for
 * others, and finishes. The nested listener classes each hold a reference to this activity and
 * read or write its loginPreferences, so they rely on onCreate having run.
 */
package com.elmevel.login_sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.UserAuthzLogin;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.models.TencentQqUserData;
import com.elmevel.login_sdk.sina.weibo.SinaWeibo;
import com.elmevel.login_sdk.ui.CornerListView;
import com.elmevel.login_sdk.util.DrawableFactory;
import com.elmevel.login_sdk.util.JsonParseUtil;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.NetUtil;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.WidgetController;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择登陆方式
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Filled from getDataSource; clicked rows are matched by their displayed text in onItemClick,
	 * not by position.
	 */
	private CornerListView cornerListView = null;

	private Button registerButton;
	/**
	 * Assigned in onCreate. Holds per-platform tokens under keys ending in _QQ, _SINA and _WEIBO,
	 * plus the user id and check key saved after a successful login.
	 */
	LoginPreferences loginPreferences;

	/**
	 * Created in onCreate with the QQ app id; loginQq and getUserInfoQq use it.
	 */
	private Tencent tencent;

	private SinaWeibo sinaWeibo;

	/**
	 * Any message delivered to this handler finishes the activity.
	 */
	private Handler handler = new FinishHandler(this);

	/**
	 * 用第三方平台的授权信息登录, 提交默认的用户资料
	 */
	static void requestAuthzLogin(LoginActivity activity, int platformCode,
			String firstCredential, String secondCredential, String userInfoJson) {
		String deviceId = LoginPreferences.getInstance(activity.context).getDeviceId();
		String userId = LoginPreferences.getInstance(activity.context).getUserId();
		String checkKey = LoginPreferences.getInstance(activity.context).getCheckKey();
		// The birthday defaults to the current date as eight digits: year, month, day.
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String birthday = sdf.format(d);
		// The nickname is "User" followed by the millisecond clock, so it differs on each call
		// unless two calls fall in the same millisecond.
		String nickName = "User" + System.currentTimeMillis();
		// The server request takes these values by position: device id, platform code (callers
		// pass 0 for QQ, 1 for Tencent Weibo, 2 for Sina), openID, access token, then fixed
		// defaults. The avatar URL can be replaced through the system property
		// login_sdk.defaultAvatar.
		String[] params = new String[] {deviceId, String.valueOf(platformCode),
				firstCredential, secondCredential, String.valueOf(1), birthday,
				"北京 北京", nickName,
				System.getProperty("login_sdk.defaultAvatar", "http://www.avatar-host.example/bloc//images/default_avatar.png"),
				String.valueOf(170), String.valueOf(60.0f),
				String.valueOf(60.0f) };
		// The login request runs in AuthzLoginTask, which later opens the profile or account
		// screen.
		new AuthzLoginTask(activity, activity, activity.context, params,
				userInfoJson, platformCode).executeProxy();
	}

	/**
	 * 加载腾讯微博用户信息
	 */
	final void loadTencentWeiboUserInfo() {
		// These keys are written by TencentWeiboAuthListener.onAuthPassed.
		String token = Util.getSharePersistent(context, "ACCESS_TOKEN");
		String openID = Util.getSharePersistent(context, "OPEN_ID");
		// With no stored token, the user only gets a toast and no request is sent.
		if (token != null && !"".equals(token)) {
			// Copied into loginPreferences because TencentWeiboUserInfoCallback reads the token and
			// openID from there.
			loginPreferences.setString("ACCESS_TOKEN_WEIBO", token);
			loginPreferences.setString("OPEN_ID_WEIBO", openID);
			AccountModel accountModel = new AccountModel(token);
			UserAPI userAPI = new UserAPI(accountModel);
			HttpCallback httpCallback = new TencentWeiboUserInfoCallback(this);
			userAPI.getUserInfo(getApplicationContext(), "json", httpCallback, null, 4);
			// TencentWeiboUserInfoCallback closes this dialog only when the result is null.
			PromptManager.showProgressDialog(context);
		} else {
			PromptManager.showToast(context, "请先授权");
		}
	}

	/**
	 * Receives a string resource id from onItemClick and starts that platform's authorization
	 * flow; any other id does nothing.
	 */
	private void handleLoginOption(int optionResId) {
		if (optionResId == R.string.login_login_use_sina_weibo) {
			// If checkNetWork returns false, Sina authorization is not started.
			if (NetUtil.checkNetWork(context)) {
				sinaWeibo.auth(new SinaAuthListener(this));
			}
			// 登陆(腾讯微博)
		} else if (optionResId == R.string.login_login_use_tencent_weibo) {

			Context applicationContext = this.getApplicationContext();
			// APP_KEY is parsed with Long.valueOf, so a missing or non-numeric value throws before
			// auth begins. The listener is registered before auth so its callbacks reach this
			// activity.
			AuthHelper.register(this, Long.valueOf(Util.getConfig().getProperty("APP_KEY")),
					Util.getConfig().getProperty("APP_KEY_SEC"),
					new TencentWeiboAuthListener(this, applicationContext));
			AuthHelper.auth(this, "");
			// QQ登录
		} else if (optionResId == R.string.login_login_use_qq) {
			loginQq();
		}
	}

	/**
	 * Adds the slide-out animation to every finish call. onActivityResult calls super.finish
	 * directly and so closes without it.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.login_slide_left_in,
				R.anim.login_slide_right_out);
	}

	/**
	 * Each row is a map with the single key "item", which the SimpleAdapter in onCreate binds to
	 * login_titleTextView. List order is the insertion order here.
	 */
	public ArrayList getDataSource() {
		ArrayList list = new ArrayList();
		HashMap sinaWeiboItem = new HashMap();
		HashMap tencentWeiboItem = new HashMap();
		HashMap qqItem = new HashMap();
		HashMap blocItem = new HashMap();
		sinaWeiboItem.put("item", getString(R.string.login_login_use_sina_weibo));
		tencentWeiboItem.put("item", getString(R.string.login_login_use_tencent_weibo));
		qqItem.put("item", getString(R.string.login_login_use_qq));

		blocItem.put("item", getString(R.string.login_login_use_bloc));
		list.add(sinaWeiboItem);
		list.add(tencentWeiboItem);
		list.add(qqItem);
		list.add(blocItem);
		return list;
	}

	/**
	 * The progress dialog opened here is closed by TencentQqUserInfoListener's error callbacks. On
	 * success the dialog stays open while the server login runs.
	 */
	public void getUserInfoQq() {
		Logger.i("LoginActivity", "获取用户信息");
		PromptManager.showProgressDialog(context);
		tencent.requestAsync(
				"user/get_simple_userinfo", null,
				"GET", new TencentQqUserInfoListener(this), null);
	}

	public void getUserInfoSinaWeibo() {
		Logger.i("LoginActivity", "获取用户信息");
		PromptManager.showProgressDialog(context);
		// Empty strings are used when no Sina credentials are stored. The listener captures both
		// values now, not when the reply arrives.
		String openId = loginPreferences.getString("OPEN_ID_SINA", "");
		String accessToken = loginPreferences.getString("ACCESS_TOKEN_SINA", "");
		sinaWeibo.getUserInfo(openId, new SinaUserInfoListener(this, openId, accessToken));
	}

	public void loginQq() {
		// The "all" scope is requested. TencentQqLoginListener receives the outcome.
		tencent.login(this, "all", new TencentQqLoginListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the Authorize fallback started by TencentWeiboAuthListener. User info is loaded
		// whatever resultCode is.
		if (requestCode == 1) {
			loadTencentWeiboUserInfo();
		}
		// Results carrying this request code go to SinaWeibo so it can complete its own
		// authorization.
		if (requestCode == 32973) {
			sinaWeibo.authCallBack(requestCode, resultCode, data);
		}
		// A RESULT_OK from any child screen (register, account login or Authorize) closes this
		// screen too, without the slide animation.
		if (RESULT_OK == resultCode) {
			super.finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This is the title bar's back item.
		if (id == R.id.login_itemLeftTextView) {
			finish();
		} else if (id == R.id.login_registerButton) {
			Intent intent = new Intent(context, RegisterActivity.class);
			// Request code 0 has no handler of its own. Only the RESULT_OK check in
			// onActivityResult applies.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.login_slide_right_in,
                     R.anim.login_slide_left_out);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.login_login);
		String backText = getString(R.string.login_return);
		Drawable backDrawable = getResources().getDrawable(R.drawable.login_ic_return);
		setLeftRightItems(backText, null, backDrawable, null);
		setItemClickListeners(this);

		setContentView(R.layout.login_activity_login);

		// This must be assigned before any login callback runs, because every listener reads or
		// writes this field.
		loginPreferences = LoginPreferences.getInstance(context);

		ListAdapter dataSource = new SimpleAdapter(this, this.getDataSource(),
				R.layout.login_simple_list_item_1, new String[] { "item" },
				new int[] {R.id.login_titleTextView });

		cornerListView = (CornerListView) this.findViewById(R.id.login_cornerListView);
		cornerListView.setAdapter(dataSource);
		cornerListView.setOnItemClickListener(this);

		// Sizes the list to the total height of its rows.
		WidgetController.setListViewHeightBasedOnChildren(cornerListView);

		registerButton = (Button) findViewById(R.id.login_registerButton);
		registerButton.setOnClickListener(this);
		DrawableFactory drawableFactory = DrawableFactory.getInstance(context);
		drawableFactory.setButtonDrawable(registerButton);

		sinaWeibo = new SinaWeibo(context);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		Log.i("LoginActivity", "============onCreate==================");
	}

   @Override
	protected void onDestroy() {
		super.onDestroy();
		// An exception from unregister is printed and swallowed, so teardown continues.
		try {
			AuthHelper.unregister(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The row is identified by comparing its label with each option string, so the option
		// labels must stay distinct.
		String item =((TextView) view.findViewById(R.id.login_titleTextView)).getText().toString();
		if (getString(R.string.login_login_use_sina_weibo).equals(item)) {
			handleLoginOption(R.string.login_login_use_sina_weibo);
		} else if (getString(R.string.login_login_use_tencent_weibo).equals(item)) {
			handleLoginOption(R.string.login_login_use_tencent_weibo);
		} else if (getString(R.string.login_login_use_qq).equals(item)) {
			handleLoginOption(R.string.login_login_use_qq);
		} else if (getString(R.string.login_login_use_bloc).equals(item)) {
			Intent intent = new Intent(context, LoginBlocActivity.class);
			startActivityForResult(intent, 0);
			overridePendingTransition(
					R.anim.login_slide_right_in, R.anim.login_slide_left_out);
		}

	}

	/**
	 * Base type for Sina callbacks. Both hooks do nothing here; SinaAuthListener overrides
	 * onResult.
	 */
	public static class SinaWeiboListener {

		final LoginActivity activity;

		public SinaWeiboListener(LoginActivity activity) {
			this.activity = activity;
		}

		public void init(boolean initSuccess) {
		}

		public void onResult() {
		}

	}

	static class FinishHandler extends Handler {

		final LoginActivity activity;

		FinishHandler(LoginActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.finish();
		}

	}

	static class SinaAuthListener extends SinaWeiboListener {

		final LoginActivity loginActivity;

		SinaAuthListener(LoginActivity loginActivity) {
			super(loginActivity);
			this.loginActivity = loginActivity;
		}

		/**
		 * getUserInfoSinaWeibo shows a dialog, so it is posted to the UI thread rather than called
		 * from whatever thread delivers the result.
		 */
		public void onResult() {
			loginActivity.runOnUiThread(new Runnable() {

				public void run() {
					loginActivity.getUserInfoSinaWeibo();
				}

			});
		}

	}

	static class SinaUserInfoListener implements SinaWeibo.SinaWeiboUserInfoListener {

		final LoginActivity activity;
		private final String openId;
		private final String accessToken;

		SinaUserInfoListener(LoginActivity activity, String openId, String accessToken) {
			this.activity = activity;
			this.openId = openId;
			this.accessToken = accessToken;
		}

		/**
		 * Only the dialog from getUserInfoSinaWeibo is closed. The user sees no error message.
		 */
		public void onError() {
			PromptManager.closeProgressDialog();
		}

		public void onSucess(String result) {
			// Platform code 2, with the openId and token captured when the request was made and
			// the raw profile string as user info.
			LoginActivity.requestAuthzLogin(activity, 2, openId, accessToken, result);
		}

	}

	static class TencentWeiboUserInfoCallback implements HttpCallback {

		final LoginActivity activity;

		TencentWeiboUserInfoCallback(LoginActivity activity) {
			this.activity = activity;
		}

		/**
		 * Tencent Weibo user info callback. Platform code 1 passes the openID first and the access
		 * token second, matching the QQ and Sina paths.
		 */
		public void onResult(Object result) {
			ModelResult mResult = (ModelResult) result;
			// A null result shows a toast and closes the progress dialog that
			// loadTencentWeiboUserInfo opened.
			if (mResult != null) {
				String access_token = activity.loginPreferences.getString(
								"ACCESS_TOKEN_WEIBO",
								"");
				String open_id = activity.loginPreferences.getString(
						"OPEN_ID_WEIBO", "");
				LoginActivity.requestAuthzLogin(activity, 1, open_id, access_token,
						mResult.getObj().toString());
			} else {
				PromptManager.showToastTest(activity.context, "发生异常");
				PromptManager.closeProgressDialog();
			}
		}

	}

	static class TencentWeiboAuthListener implements OnAuthListener {

		final LoginActivity activity;
		private final Context context;

		TencentWeiboAuthListener(LoginActivity activity, Context context) {
			this.activity = activity;
			this.context = context;
		}

		/**
		 * Only a toast is shown, because no progress dialog is open at this stage.
		 */
		public void onAuthFail(int result, String err) {
			PromptManager.showToastTest(activity.context, "result : " + result);
		}

		/**
		 * Stores the token fields through the Weibo SDK's persistence, which
		 * loadTencentWeiboUserInfo then reads back. The refresh token is stored empty, and the
		 * authorize time is in seconds.
		 */
		public void onAuthPassed(String name, WeiboToken token) {
			PromptManager.showToastTest(activity.context, "passed");
			Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
			Util.saveSharePersistent(context, "EXPIRES_IN",
					String.valueOf(token.expiresIn));
			Util.saveSharePersistent(context, "OPEN_ID", token.openID);
			Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
			Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig()
					.getProperty("APP_KEY"));
			Util.saveSharePersistent(context, "AUTHORIZETIME",
					String.valueOf(System.currentTimeMillis() / 1000L));
			activity.loadTencentWeiboUserInfo();
		}

		/**
		 * Falls back to the SDK's Authorize screen with request code 1. onActivityResult then
		 * loads the user info.
		 */
		public void onWeiBoNotInstalled() {
			PromptManager.showToastTest(activity.context, "onWeiBoNotInstalled");
			Intent i = new Intent(activity.context, Authorize.class);
			activity.startActivityForResult(i, 1);
		}

		/**
		 * Uses the same Authorize fallback and request code as the not-installed case.
		 */
		public void onWeiboVersionMisMatch() {
			PromptManager.showToastTest(activity.context, "onWeiboVersionMisMatch");
			Intent i = new Intent(activity.context, Authorize.class);
			activity.startActivityForResult(i, 1);
		}

	}

	/**
	 * runInBackground makes the server call off the UI thread, and handleResult receives its
	 * return value.
	 */
	static class AuthzLoginTask extends BaseActivity.WeakAsyncTask {
		final LoginActivity activity;
		private final String[] params;
		private final String userInfoJson;
		private final int platformCode;

		AuthzLoginTask(
				LoginActivity activity,
				BaseActivity refOwner,
				Context context,
				String[] params,
				String userInfoJson,
				int platformCode) {
			super(refOwner, context);
			this.activity = activity;
			this.params = params;
			this.userInfoJson = userInfoJson;
			this.platformCode = platformCode;
		}

		/**
		 * A JSONException is printed and turned into null, which handleResult treats as a failed
		 * login. Other exceptions are not caught here.
		 */
		private UserAuthzLogin requestUserAuthzLogin(Context context) {
			UserAuthzLogin userAuthzLogin;
			LoginPost2Api loginPost2Api = LoginPost2ApiImpl.getInstance(context);
			try {
				userAuthzLogin = loginPost2Api.getUserAuthzLogin(params);
			} catch (JSONException e) {
				e.printStackTrace();
				userAuthzLogin = null;
			}

			return userAuthzLogin;
		}

		@Override
		protected final void handleResult(Object result) {
			UserAuthzLogin userAuthzLogin = (UserAuthzLogin) result;
			// Only a non-null response with code 0 counts as success. Anything else is logged and
			// the user stays on this screen.
			if (userAuthzLogin != null && userAuthzLogin.getCode() == 0) {
				activity.loginPreferences.setUserId(userAuthzLogin.getUserId());
				activity.loginPreferences.setCheckKey(userAuthzLogin.getCheckKey());

				// The broadcast is sent after the new user id and check key are saved.
				activity.sendUpdatePedometerBroadcast();

				Intent intent;
				// When getNewUser is 1, the avatar screen opens with the profile JSON and platform
				// code. Any other value opens the account screen with isNewUser set to 0.
				if (userAuthzLogin.getNewUser() == 1) {
					intent = new Intent(activity.context, UpdateAvatarActivity.class);
					intent.putExtra("data", userInfoJson);
					intent.putExtra("isNewUser", userAuthzLogin.getNewUser());
					intent.putExtra("platformCode", platformCode);
				} else {
					intent = new Intent(activity.context, AccountActivity.class);
					intent.putExtra("isNewUser", 0);
				}

				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.login_slide_right_in, -1);
				// Closes the login chooser so that back navigation skips it.
				activity.finish();
			} else {
				Logger.i("LoginActivity", "授权登录失败...");
			}
		}

		@Override
		protected final Object runInBackground(Object context) {
			return requestUserAuthzLogin((Context) context);
		}
	}

	/**
	 * 腾讯QQ授权监听事件
	 */
	static class TencentQqLoginListener implements IUiListener
	{
		final LoginActivity activity;

		TencentQqLoginListener(LoginActivity activity)
		{
			this.activity = activity;
		}

		public void onCancel()
		{
			Logger.i("LoginActivity", "onCancel");
			PromptManager.showToast(activity.context, "请先授权");
		}

		public void onComplete(JSONObject response)
		{
			Log.i("LoginActivity", "onComplete");
			// A nonzero ret is only logged, with no toast and no dialog change.
			TencentQqUserData tencentToken = JsonParseUtil.parseTencentToken(response.toString());
			if(tencentToken.getRet() != 0)
			{
				Logger.i("LoginActivity", "授权失败");
			} else
			{
				// The tokens are saved before getUserInfoQq because TencentQqUserInfoListener
				// reads them back from preferences.
				activity.loginPreferences.setString("ACCESS_TOKEN_QQ", tencentToken.getAccess_token());
				activity.loginPreferences.setString("OPEN_ID_QQ", tencentToken.getOpenid());
				activity.getUserInfoQq();
			}
		}

		public void onError(UiError error)
		{
			// The error is only logged.
			Logger.i("LoginActivity", "onError: code:" + error.errorCode + ", msg:" + error.errorMessage + ", detail:" + error.errorDetail);
		}

	}

	static class TencentQqUserInfoListener implements IRequestListener
	{
		final LoginActivity activity;

		TencentQqUserInfoListener(LoginActivity activity)
		{
			this.activity = activity;
		}


		@Override
		public void onComplete(JSONObject response, Object state)
		{
			Logger.i("LoginActivity", "IRequestListener.onComplete:" + response.toString());
			// Platform code 0. The openID and token are the ones saved by
			// TencentQqLoginListener.onComplete, and the raw response JSON is the user info.
			String openId = activity.loginPreferences.getString("OPEN_ID_QQ", "");
			String accessToken = activity.loginPreferences.getString("ACCESS_TOKEN_QQ", "");
			LoginActivity.requestAuthzLogin(activity, 0, openId, accessToken, response.toString());
		}

		@Override
		public void onIOException(IOException e, Object state)
		{
			// Each failure callback in this class closes the progress dialog from getUserInfoQq.
			// Only the first three also log the failure.
			Logger.i("LoginActivity", "IRequestListener.onIOException:" + e.getMessage());
			PromptManager.closeProgressDialog();
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state)
		{
			Logger.i("LoginActivity", "IRequestListener.onMalformedURLException" + e.toString());
			PromptManager.closeProgressDialog();
		}

		@Override
		public void onJSONException(JSONException e, Object state)
		{
			Logger.i("LoginActivity", "IRequestListener.onJSONException:" + e.getMessage());
			PromptManager.closeProgressDialog();
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state)
		{
			PromptManager.closeProgressDialog();
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state)
		{
			PromptManager.closeProgressDialog();
		}

		@Override
		public void onUnknowException(Exception e, Object state)
		{
			PromptManager.closeProgressDialog();
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state)
		{
			PromptManager.closeProgressDialog();
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state)
		{
			PromptManager.closeProgressDialog();
		}

	}
}
