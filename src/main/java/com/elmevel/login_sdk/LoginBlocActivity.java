/*
 * Screen where a user signs in with email and password. onCreate inflates the layout and binds the
 * fields and listeners, so it must run before onClick can use them. On the login button, onClick
 * checks both fields and sends the device id, email and MD5-hashed password through
 * LoginPost2ApiImpl on a background task. On result code 0 it saves the returned user id and check
 * key to LoginPreferences, opens AccountActivity and closes itself. Any other code is shown as a
 * toast, and a failed request is only logged.
 */
package com.elmevel.login_sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.UserLogin;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.DrawableFactory;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.MD5Util;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.VerifyUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.json.JSONException;

public class LoginBlocActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 返回：结束当前Activity
	 */
	@Override
	public void finish() {
		// Runs on every close (the back item, the system back action and a successful login) and
		// plays the slide-back animation once the activity is finishing.
		super.finish();
		this.overridePendingTransition(R.anim.login_slide_left_in,
				R.anim.login_slide_right_out);
	}

	private EditText emailEditText;
	private EditText passwordEditText;
	private Button registerButton;
	private Button findPasswordButton;


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The ids come from the title bar items, which setItemClickListeners routes here, and from
		// the two buttons bound in onCreate.
		if (id == R.id.login_itemLeftTextView) {
			this.finish();
		} else if (id == R.id.login_findPasswordButton) {
			Intent intent = new Intent(this, FindPasswordActivity.class);
			startActivity(intent);

			this.overridePendingTransition(R.anim.login_slide_right_in,R.anim.login_slide_left_out);
		} else if (id == R.id.login_registerOKButton) {

			PromptManager.showToastTest(context, "点击登录");
			final String email = emailEditText.getText().toString();
			String password = passwordEditText.getText().toString();
			// Email is checked before password, so only the first invalid field is reported and no
			// request is started.
			if (!VerifyUtil.checkEmail(email)) {
				PromptManager.showToast(context, "邮箱格式有误");
			} else if (!VerifyUtil.checkPassword(password)) {
				PromptManager.showToast(context, "密码格式有误");
			} else {
				// Declared final so the anonymous task can capture it. The password is hashed
				// here, so only its MD5 hex string goes into the request.
				final String[] loginParams = {
						LoginPreferences.getInstance(context).getDeviceId(),
						email, MD5Util.md5Hex(password) };
				// Each callback receives its argument as Object and casts it back to Context
				// before use.
				new WeakAsyncTask<Void, Object, Object, LoginBlocActivity>(
						this, context) {

					@Override
					protected void showProgress(Object context) {
						PromptManager
								.showProgressDialog((Context) context);
					}

					@Override
					protected Object runInBackground(Object context) {
						return fetchUserLogin((Context) context);
					}

					private UserLogin fetchUserLogin(Context context) {
						final LoginPost2Api loginPost2Api = LoginPost2ApiImpl
								.getInstance(context);
						UserLogin userLogin = null;
						// A JSONException is printed and null is returned, and handleResult then
						// takes its log-only branch.
						try {
							userLogin = loginPost2Api.getUserLogin(loginParams);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return userLogin;
					}

					@Override
					protected void handleResult(Object result) {
						final UserLogin userLogin = (UserLogin) result;
						// The dialog is closed before branching, so it goes away on every outcome.
						PromptManager.closeProgressDialog();// 关闭提示框

						// Code 0 is the only success value. Any other code is turned into a user
						// message by VerifyUtil.getMsg.
						if (userLogin != null && userLogin.getCode() == 0) {
							PromptManager.showToast(context, "登录成功");
							setResult(RESULT_OK);
							// LoginManager.login tests this stored user id. Once it is non-empty,
							// later calls open AccountActivity instead of the login screen.
							LoginPreferences.getInstance(context).setUserId(
									userLogin.getUserId());
							LoginPreferences.getInstance(context).setCheckKey(
									userLogin.getCheckKey());

							sendUpdatePedometerBroadcast();

							final Intent intent = new Intent(context,
									AccountActivity.class);
							intent.putExtra("isNewUser", 0);
							startActivity(intent);
							LoginBlocActivity.this
									.overridePendingTransition(
											R.anim.login_slide_right_in,
											R.anim.login_slide_left_out);
							// Finishing removes this form from the back stack, so leaving
							// AccountActivity does not return to it.
							LoginBlocActivity.this.finish();

						} else if (userLogin != null) {
							PromptManager.showToast(context,
									VerifyUtil.getMsg(userLogin.getCode()));
						} else {
							// A null result shows no toast, so the user only sees the progress
							// dialog close.
							Logger.i("LoginBlocActivity", "BLOC" + " 登录失败...");

						}
					}
				}.executeProxy();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.login_login_use_bloc);
		setLeftRightItems(
				getString(R.string.login_return),
				null,
				getResources().getDrawable(R.drawable.login_ic_return),
				null);
		setItemClickListeners(this);
		// The layout must be inflated before the findViewById calls below, which would otherwise
		// return null.
		setContentView(R.layout.login_activity_login_bloc);
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

		emailEditText = (EditText) findViewById(R.id.login_emailEditText);
		passwordEditText = (EditText) findViewById(R.id.login_passwordEditText);
		registerButton = (Button) findViewById(R.id.login_registerOKButton);
		DrawableFactory.getInstance(context).setButtonDrawable(registerButton);
		registerButton.setOnClickListener(this);
		findPasswordButton = (Button) findViewById(R.id.login_findPasswordButton);
		findPasswordButton.setOnClickListener(this);
	}

}
