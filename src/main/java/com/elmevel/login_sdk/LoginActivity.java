package com.elmevel.login_sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.elmevel.login_sdk.sina.weibo.SinaWeibo;
import com.elmevel.login_sdk.ui.CornerListView;
import com.elmevel.login_sdk.util.DrawableFactory;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.NetUtil;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.WidgetController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 选择登陆方式
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private CornerListView cornerListView = null;

	Context context = null;

	private Button registerButton;
	LoginPreferences loginPreferences;

	private Tencent tencent;

	private SinaWeibo sinaWeibo;

	private Handler handler = new LoginActivity$1(this);

	/**
	 * 用第三方平台的授权信息登录, 提交默认的用户资料
	 */
	static void requestAuthzLogin(LoginActivity activity, int platformCode,
			String firstCredential, String secondCredential, String userInfoJson) {
		// userId and checkKey are read but not sent; params carries only the fields below.
		String deviceId = LoginPreferences.getInstance(activity.context).getDeviceId();
		String userId = LoginPreferences.getInstance(activity.context).getUserId();
		String checkKey = LoginPreferences.getInstance(activity.context).getCheckKey();
		// Default profile: birthday is today's date as eight digits (yyyyMMdd), and the nickname
		// is "User" plus the current time in milliseconds.
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String birthday = sdf.format(d);
		// This reads the clock again, so the nickname's milliseconds can differ slightly from the
		// date taken above.
		String nickName = "User" + System.currentTimeMillis();
		// getUserAuthzLogin reads these by position, so keep the order. String.valueOf(60.0f)
		// gives "60.0", and the fifth field is the literal "1".
		String[] params = new String[] {deviceId, String.valueOf(platformCode),
				firstCredential, secondCredential, String.valueOf(1), birthday,
				"北京 北京", nickName,
				"http://www.avatar-host.example/bloc//images/default_avatar.png",
				String.valueOf(170), String.valueOf(60.0f),
				String.valueOf(60.0f) };
		// The login request runs in LoginActivity$6, which later opens the profile or account
		// screen.
		new LoginActivity$6(activity, activity, activity.context, params,
				userInfoJson, platformCode).executeProxy(new Void[0]);
	}

	/**
	 * 加载腾讯微博用户信息
	 */
	final void loadTencentWeiboUserInfo() {
		// These keys are written by LoginActivity$5.onAuthPassed.
		String token = Util.getSharePersistent(context, "ACCESS_TOKEN");
		String openID = Util.getSharePersistent(context, "OPEN_ID");
		// A null or empty token means authorization has not finished, so the user is asked to
		// authorize first.
		if (token != null && !"".equals(token)) {
			// Copied into loginPreferences because LoginActivity$4 reads the token and openID from
			// there.
			loginPreferences.setString("ACCESS_TOKEN_WEIBO", token);
			loginPreferences.setString("OPEN_ID_WEIBO", openID);
			AccountModel accountModel = new AccountModel(token);
			UserAPI userAPI = new UserAPI(accountModel);
			HttpCallback httpCallback = new LoginActivity$4(this);
			userAPI.getUserInfo(getApplicationContext(), "json", httpCallback, null, 4);
			// LoginActivity$4 closes this dialog only when the result is null.
			PromptManager.showProgressDialog(context);
		} else {
			PromptManager.showToast(context, "请先授权");
		}
	}

	/**
	 * The argument is a string resource id, not a list position.
	 */
	private void handleLoginOption(int position) {
		if (position == R.string.login_login_use_sina_weibo) {
			// Without a network connection nothing happens and no message is shown.
			if (NetUtil.checkNetWork(context)) {
				sinaWeibo.auth(new LoginActivity$2(this));
			}
			// 登陆(腾讯微博)
		} else if (position == R.string.login_login_use_tencent_weibo) {

			Context applicationContext = this.getApplicationContext();
			// This throws NumberFormatException if APP_KEY is missing or not numeric. The listener
			// is registered again on every tap.
			AuthHelper.register(this, Long.valueOf(Util.getConfig().getProperty("APP_KEY")),
					Util.getConfig().getProperty("APP_KEY_SEC"),
					new LoginActivity$5(this, applicationContext));
			AuthHelper.auth(this, "");
			// QQ登录
		} else if (position == R.string.login_login_use_qq) {
			loginQq();
		}
	}

	@Override
	public void finish() {
		// Plays the reverse of the slide used to open this screen.
		super.finish();
		overridePendingTransition(R.anim.login_slide_left_in,
				R.anim.login_slide_right_out);
	}

	/**
	 * The "item" key must match the from-array of the SimpleAdapter in onCreate. onItemClick
	 * matches items by their text, so changing the order here changes only the display.
	 */
	public ArrayList getDataSource() {
		ArrayList list = new ArrayList();
		HashMap map1 = new HashMap();
		HashMap map2 = new HashMap();
		HashMap map3 = new HashMap();
		HashMap map4 = new HashMap();
		map1.put("item", getString(R.string.login_login_use_sina_weibo));
		map2.put("item", getString(R.string.login_login_use_tencent_weibo));
		map3.put("item", getString(R.string.login_login_use_qq));

		map4.put("item", getString(R.string.login_login_use_bloc));
		list.add(map1);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		return list;
	}

	public void getUserInfoQq() {
		Logger.i("LoginActivity", "获取用户信息");
		PromptManager.showProgressDialog(context);
		tencent.requestAsync(
				"user/get_simple_userinfo", null,
				"GET", new LoginActivity$TencentQqUserInfoListener(this), null);
	}

	public void getUserInfoSinaWeibo() {
		Logger.i("LoginActivity", "获取用户信息");
		PromptManager.showProgressDialog(context);
		String openId = loginPreferences.getString("OPEN_ID_SINA", "");
		String accessToken = loginPreferences.getString("ACCESS_TOKEN_SINA", "");
		sinaWeibo.getUserInfo(openId, new LoginActivity$3(this, openId, accessToken));
	}

	public void loginQq() {
		tencent.login(this, "all", new LoginActivity$TencentQqLoginListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the Authorize fallback started by LoginActivity$5. User info is loaded
		// whatever resultCode is.
		if (requestCode == 1) {
			loadTencentWeiboUserInfo();
		}
		if (requestCode == 32973) {
			sinaWeibo.authCallBack(requestCode, resultCode, data);
		}
		// -1 equals Activity.RESULT_OK.
		final int RESULT_OK = -1;
		// An OK result from any child screen closes this one. super.finish() skips the exit
		// animation set in finish().
		if (RESULT_OK == resultCode) {
			super.finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_itemLeftTextView) {
			finish();
		} else if (id == R.id.login_registerButton) {
			Intent intent = new Intent(context, RegisterActivity.class);
			// If registration returns RESULT_OK, onActivityResult closes this screen.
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
		// Must be set before the LoginPreferences, DrawableFactory and SinaWeibo lookups below,
		// all of which use it.
		context = this;

		loginPreferences = LoginPreferences.getInstance(context);

		ListAdapter dataSource = new SimpleAdapter(this, this.getDataSource(),
				R.layout.login_simple_list_item_1, new String[] { "item" },
				new int[] {R.id.login_titleTextView });

		cornerListView = (CornerListView) this.findViewById(R.id.login_cornerListView);
		cornerListView.setAdapter(dataSource);
		cornerListView.setOnItemClickListener(this);

		// Sizes the list to fit all four items.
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
		try {
			// AuthHelper.register runs only after a Tencent Weibo tap, but this always runs. Any
			// exception is printed and swallowed.
			AuthHelper.unregister(this);
		} catch(Exception pE) {
			pE.printStackTrace();
		}
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The choice is made by the row's displayed text, so each string must equal its resource
		// exactly.
		String item =((TextView) view.findViewById(R.id.login_titleTextView)).getText().toString();
		if (getString(R.string.login_login_use_sina_weibo).equals(item)) {
			handleLoginOption(R.string.login_login_use_sina_weibo);
		} else if (getString(R.string.login_login_use_tencent_weibo).equals(item)) {
			handleLoginOption(R.string.login_login_use_tencent_weibo);
		} else if (getString(R.string.login_login_use_qq).equals(item)) {
			handleLoginOption(R.string.login_login_use_qq);
		} else if (getString(R.string.login_login_use_bloc).equals(item)) {
			// The bloc account login does not go through handleLoginOption.
			Intent intent = new Intent(context, LoginBlocActivity.class);
			startActivityForResult(intent, 0);
			overridePendingTransition(
					R.anim.login_slide_right_in, R.anim.login_slide_left_out);
		}

	}
}
