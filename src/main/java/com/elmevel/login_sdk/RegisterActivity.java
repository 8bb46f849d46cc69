/*
 * Registers an account from an email and password form, then signs in with the same credentials.
 * onCreate sets up the action bar and wires the register button. onClick checks both fields, fills
 * the rest of the profile with fixed defaults and runs a registration request in a WeakAsyncTask.
 * When that returns code 0, a second task logs in with the device id, the email and the MD5
 * password hash, stores the user id and check key in LoginPreferences, and opens AccountActivity.
 */
package com.elmevel.login_sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.UserLogin;
import com.elmevel.login_sdk.api.UserReg;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.DrawableFactory;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.MD5Util;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.VerifyUtil;

import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText emailField;

	private EditText passwordField;

	private Button submitButton;


	@Override
	public void finish() {
		super.finish();
		// The slide animation is applied after super.finish, so it runs on every close, both from
		// the back item and after auto-login.
		overridePendingTransition(R.anim.login_slide_left_in, R.anim.login_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left action-bar item reaches this listener through setItemClickListeners(this) in
		// onCreate.
		case R.id.login_itemLeftTextView: {
			finish();
			break;
		}
		case R.id.login_registerOKButton: {
			PromptManager.showToastTest(context, "点击注册");
			final String email = emailField.getText().toString(); //邮箱
			final String password = passwordField.getText().toString(); //密码明文
			// A failed check breaks out of the switch, so no request is sent.
			if (!VerifyUtil.checkEmail(email)) {
				PromptManager.showToast(context, "邮箱格式有误");
				break;
			}
			if (!VerifyUtil.checkPassword(password)) {
				PromptManager.showToast(context, "密码格式有误");
				break;
			}
			LoginPreferences preferences = LoginPreferences.getInstance(context);
			final String uuid = preferences.getDeviceId(); //获得UUID
			// Only the MD5 hex of the password is sent, and the same hash is reused for the
			// auto-login so the two requests match.
			final String passwordHash = MD5Util.md5Hex(password);

			// Birth defaults to today's date as eight digits: year, month, day.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String birth = dateFormat.format(new Date(System.currentTimeMillis()));

			// The nickname is "User" plus the current millisecond count, so it differs between
			// registrations made in different milliseconds.
			String nickname = "User" + System.currentTimeMillis();


			// getUserReg receives these eleven values by position; only email and password come
			// from the form, and the portrait can be changed through the login_sdk.defaultAvatar
			// system property.
			final String[] parameters = new String[]{
					uuid, // UUID
					email, // mail
					passwordHash, // md5 后的密码
					String.valueOf(1), // sex
					birth, // birth
					"北京 北京", // province city.
					nickname, // nickname
					System.getProperty("login_sdk.defaultAvatar", "http://www.vendor.example/bloc//images/default_avatar.png"), // portrait image
					String.valueOf(170), // height
					String.valueOf(60.0f), // weight
					String.valueOf(60.0f), };// target weight

			new WeakAsyncTask<Void, Void, UserReg, RegisterActivity>(this, context) {

				@Override
				protected final void showProgress(Context context) {
					PromptManager.showProgressDialog(context);
				}

				@Override
				protected final UserReg runInBackground(Context context) {
					return requestRegistration(context);
				}

				@Override
				protected final void handleResult(UserReg userReg) {
					PromptManager.closeProgressDialog();
					// Null means requestRegistration caught a JSONException; both null and a
					// non-zero code only log, with no message to the user.
					if (userReg == null || userReg.getCode() != 0) {
						Logger.i("RegisterActivity", "注册失败...");
					} else {

						// 注册成功,直接自动登陆
						PromptManager.showToast(context, "注册成功");

						final String[] loginParameters = new String[]{
								LoginPreferences.getInstance(context).getDeviceId(), // UUID
								email, // mail
								passwordHash,  }; // md5 后的密码


						// This task does not override showProgress, and the registration dialog is
						// already closed, so nothing is shown while the login runs.
						new WeakAsyncTask<Void, Void, UserLogin, RegisterActivity>(RegisterActivity.this, context) {
							@Override
							protected final UserLogin runInBackground(Context context) {
								return requestLogin(context);
							}

							@Override
							protected final void handleResult(UserLogin userLogin) {
								if (userLogin != null && userLogin.getCode() == 0) {
									// 自动登陆成功后
									LoginPreferences prefrences = LoginPreferences.getInstance(context);
									prefrences.setUserId(userLogin.getUserId());
									prefrences.setCheckKey(userLogin.getCheckKey());
									// RESULT_OK is set before finish so the caller receives it.
									setResult(RESULT_OK);

									Intent intent = new Intent(context,AccountActivity.class);
									intent.putExtra("isNewUser",0);
									startActivity(intent);
									overridePendingTransition(R.anim.login_slide_right_in, R.anim.login_slide_left_out);


									finish();
								}else{
									Logger.i("RegisterActivity" ,"BLOC 自动登录失败...");
								}
							}

							// Returns null when getUserLogin throws a JSONException, which
							// handleResult treats as a failed login.
							private UserLogin requestLogin(Context context) {
								UserLogin login = null;
								try {
									LoginPost2Api api = LoginPost2ApiImpl.getInstance(context);
									login = api.getUserLogin(loginParameters);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return login;
							}
						}.executeProxy();
					}
				}

				private UserReg requestRegistration(Context context) {
					UserReg userReg = null;
					try {
						LoginPost2Api api = LoginPost2ApiImpl.getInstance(context);
						userReg = api.getUserReg(parameters);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return userReg;
				}

			}.executeProxy();

			break;
		}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.login_register);
		Drawable drawable = getResources().getDrawable(R.drawable.login_ic_return);
		setLeftRightItems(getString(R.string.login_return), null, drawable, null);
		setItemClickListeners(this);
		setContentView(R.layout.login_activity_register);
		// These lookups must come after setContentView, or findViewById finds no views.
		emailField = (EditText) findViewById(R.id.login_emailEditText);
		passwordField = (EditText) findViewById(R.id.login_passwordEditText);

		submitButton = (Button) findViewById(R.id.login_registerOKButton);
		submitButton.setOnClickListener(this);
		DrawableFactory.getInstance(context).setButtonDrawable(submitButton);
	}

}
