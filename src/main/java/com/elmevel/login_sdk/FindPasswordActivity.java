/*
 * Lets the user request a password reset by email. onCreate builds the title bar and form, and
 * onClick either closes the screen or checks and submits the address. The submit task shows a
 * progress dialog and calls getFindPassword in the background. When the result comes in, it closes
 * the dialog and then either finishes the screen or shows the mapped error.
 */
package com.elmevel.login_sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elmevel.login_sdk.api.FindPassword;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.DrawableFactory;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.VerifyUtil;

/**
 * 找回密码页面. It checks the email format locally and sends the email to the server's
 * find-password call on a background task.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText emailEditText;
	private Button submitButton;


	@Override
	public void finish() {
		super.finish();
		// Plays the slide-back animation on every close, both from the return item and after a
		// successful submit.
		overridePendingTransition(R.anim.login_slide_left_in, R.anim.login_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks on the left title item only close the screen.
		if (id == R.id.login_itemLeftTextView) {
			finish();
		} else if (id == R.id.login_submitButton) {
			String email = emailEditText.getText().toString();
			// An invalid address is only toasted: nothing is sent and no progress dialog appears.
			if (!VerifyUtil.checkEmail(email)) {
				PromptManager.showToast(context, "邮箱格式有误");
			} else {
				// The email goes to getFindPassword as a one-element array.
				final String[] params = { email };
				new WeakAsyncTask<Void, Void, FindPassword, FindPasswordActivity>(this, context) {

					@Override
					protected void showProgress(Context context) {
						PromptManager.showProgressDialog(context);
					}

					@Override
					protected FindPassword runInBackground(Context context) {
						return LoginPost2ApiImpl.getInstance(context).getFindPassword(params);
					}

					// Only code 0 counts as success and closes the screen. Any other code is shown
					// as the message VerifyUtil maps it to.
					@Override
					protected void handleResult(FindPassword findPassword) {
						PromptManager.closeProgressDialog();
						// A null result closes the dialog but shows no toast, and the screen stays
						// open.
						if (findPassword != null && findPassword.getCode() == 0) {
							PromptManager.showToast(context, "提交成功,请查收邮件");
							finish();
						} else if (findPassword != null) {
							PromptManager.showToast(context, VerifyUtil.getMsg(findPassword.getCode()));
						}
					}
				}.executeProxy();
			}
			// The keyboard is hidden after every submit click, valid or not, without waiting for
			// the background call.
			hideSoftInputFromWindow();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.login_find_password);
		setLeftRightItems(getString(R.string.login_return), null,
				getResources().getDrawable(R.drawable.login_ic_return), null);
		setItemClickListeners(this);
		setContentView(R.layout.login_activity_find_password);

		emailEditText = (EditText) findViewById(R.id.emailEditText);
		submitButton = (Button) findViewById(R.id.login_submitButton);
		submitButton.setOnClickListener(this);
		DrawableFactory.getInstance(context).setButtonDrawable(submitButton);
	}
}
