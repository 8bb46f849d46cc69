/*
 * Background service that keeps the user's profile and step records in step with the server.
 * onCreate registers a receiver for the "<package>.synchro" action under the
 * "<package>.RECV_LOGIN" permission, and onDestroy unregisters it. The receiver dispatches on the
 * int extra "flag": 1 uploads the avatar if needed and then the profile, 2 downloads the profile,
 * and 5 uploads one pedometer record. Every request reads the device id, user id and check key
 * from LoginPreferences. A successful profile edit triggers a download, which stores the result in
 * LoginPreferences and broadcasts "<package>.update", while a successful pedometer upload
 * broadcasts "<package>.updatePedometer".
 */
package com.elmevel.login_sdk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.Constants;
import com.elmevel.login_sdk.LoginPreferences;
import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.PedometerUpload;
import com.elmevel.login_sdk.api.UserAvatarUpload;
import com.elmevel.login_sdk.api.UserCenter;
import com.elmevel.login_sdk.api.UserEdit;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.models.Pedometer;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.VerifyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class DataService extends Service implements Constants {
	/**
	 * Set in onCreate; uploadProfile reads the step size from it and fetchUserCenter writes the
	 * downloaded profile into it.
	 */
	LoginPreferences preferences;
	private InnerReceiver receiver;
	private String packageName;
	/**
	 * The service itself, assigned in onCreate, so the receiver and tasks must not run before
	 * onCreate.
	 */
	Context context;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Work is driven by broadcasts, so start requests get only the default Service handling.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Left empty, so starts delivered through this legacy callback do nothing.
	 */
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients talk to the service only through broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		preferences = LoginPreferences.getInstance(this);
		receiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		packageName = getPackageName();
		filter.addAction(packageName + ".synchro");
		// Because of the permission argument, only senders holding "<package>.RECV_LOGIN" can
		// reach this receiver.
		registerReceiver(receiver, filter, packageName + ".RECV_LOGIN", null);
	}

	@Override
	public void onDestroy() {
		// Must pair with the registration in onCreate; the receiver is registered for the whole
		// life of the service.
		unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();

			if (action.equals(context.getPackageName() + ".synchro")) {
				
				// A missing flag gives 0, which matches no branch, so the broadcast is ignored.
				int flag = intent.getIntExtra("flag", 0);

				if (1 == flag) {
					new Thread() {
						@Override
						public void run() {
							// When "avatar" is true, the stored avatar path is sent as is;
							// otherwise the file at AVATAR_PATH is uploaded first and the returned
							// URL is used.
							if(intent.getBooleanExtra("avatar", false))//如果可以获取传过来的头像地址，就不出上传
							{
								uploadProfile(LoginPreferences.getInstance(DataService.this.context).getAvatarFilePath(),intent);
							}else
							{
								
								// This request takes the user id first and the device id second,
								// the reverse of the other requests below.
								String[] args = { LoginPreferences.getInstance(DataService.this.context).getUserId(),
										LoginPreferences.getInstance(DataService.this.context).getDeviceId(),
										LoginPreferences.getInstance(DataService.this.context).getCheckKey(),
										AVATAR_PATH };
								LoginPost2Api api = LoginPost2ApiImpl
										.getInstance(DataService.this.context.getApplicationContext());
								try {
									api.sendUserAvatarUpload(args,
											new LoginPost2Api.LoginPost2ApiAvatarUploadListener() {
										
										@Override
										public void userAvatarUploadCallBack(
												UserAvatarUpload userAvatarUpload) {
											// A null result means the upload produced nothing, and
											// the profile is then not sent at all.
											if (userAvatarUpload != null) {
												Logger.i("DataService", "上传头像成功...");
												uploadProfile(userAvatarUpload.getUrl(),intent);
											}
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
									// If the request fails with JSONException, it is only logged
									// and no profile upload follows.
									Logger.i("DataService", "上传头像失败...");
								}
							}
						}
					}.start();
				} else if (2 == flag) {
					new Thread() {
						@Override
						public void run() {
							String[] args = { LoginPreferences.getInstance(DataService.this.context).getDeviceId(),
									LoginPreferences.getInstance(DataService.this.context).getUserId(),
									LoginPreferences.getInstance(DataService.this.context).getCheckKey() };
							new fetchUserCenter(args).execute();

						}
					}.start();

				}else if (5 == flag) {
					Logger.i("DataService", "开始上传一组: 计步Pedometer数据");
					String pedometerJson = intent.getStringExtra("pedometerJson");
					// Unlike flags 1 and 2, this parse runs directly on the receiver's thread.
					Pedometer pedometer = JSON.parseObject(pedometerJson, Pedometer.class);
					// After the three credentials, the pedometer values follow in a fixed order:
					// beginTime, duration, distance, step, kcal, state, floor.
					String[] args = {
							LoginPreferences.getInstance(DataService.this.context).getDeviceId(),
							LoginPreferences.getInstance(DataService.this.context).getUserId(),
							LoginPreferences.getInstance(DataService.this.context).getCheckKey(),
							String.valueOf(pedometer.beginTime),
							String.valueOf(pedometer.duration),
							String.valueOf(pedometer.distance),
							String.valueOf(pedometer.step),
							String.valueOf(pedometer.kcal),
							String.valueOf(pedometer.state),
							String.valueOf(pedometer.floor)
					};
					new fetchPedometerUpload(pedometer, args).execute();

				}
			}
		}

	}

	/**
	 * Builds the eleven profile-edit arguments from the intent extras, filling defaults for
	 * missing values, and runs them through fetchUserEdit.
	 */
	final void uploadProfile(String pathImg,Intent intent) {
		int sex = intent.getIntExtra("sex", 1);
		// The int year becomes a String, so a missing extra gives "2014", which the four-digit
		// branch below turns into "20140101".
		String birth = String.valueOf(intent.getIntExtra("year", 2014));
		// Year 0 means unset, as in the preferences, and gets today's date like an empty one.
		if (TextUtils.isEmpty(birth) || "0".equals(birth)){
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd"); // 设置时间显示格式
			Date date = new Date(System.currentTimeMillis());
			birth=format.format(date);//获取当前时间字符串	
		}else if(birth.length()==4){
			birth = birth+"0101";
		}
		String city = intent.getStringExtra("city");
		// A missing or empty city is replaced by a fixed two-word default joined by a space.
		if (TextUtils.isEmpty(city)){
			StringBuffer append = new StringBuffer().append("北京").append(" ").append("北京");
			city = append.toString();
		}
		String nick = intent.getStringExtra("nick");
		// A missing nickname becomes "User" followed by the current epoch milliseconds.
		if (TextUtils.isEmpty(nick))
			nick="User"+System.currentTimeMillis();
		
		int height = intent.getIntExtra("height", 0);
		float weight = intent.getFloatExtra("weight", 0f);
		float stepSize = preferences.getStepSize();
		// Zero means not given, so each value falls back to a default: height 170, weight 70 and
		// step size 60. Unlike the others, the step size comes from the preferences rather than
		// the intent.
		height = 0==height ? 170 : height;
		weight = 0==weight ? 70 : weight;
		stepSize = 0==stepSize ? 60 : stepSize;
		
		Logger.i("DataService", "year = " + birth + " city = " + city+ "sex = "+sex+ "nick = "+nick);
		// The argument order is device id, user id, check key, avatar, nick, sex, birth, city,
		// height, weight and step size; a weight of 70f is sent as "70.0".
		String[] args = { 
				LoginPreferences.getInstance(context).getDeviceId(),
				LoginPreferences.getInstance(context).getUserId(),
				LoginPreferences.getInstance(context).getCheckKey(),
				pathImg, 
				nick,
				String.valueOf(sex),
				String.valueOf(birth), 
				city,
				String.valueOf(height),
				String.valueOf(weight),
				String.valueOf(stepSize)
				};
		new fetchUserEdit().execute(args);
	}
	
	/**
	 * Its arguments come from the constructor because execute() is called with none, so
	 * doInBackground ignores its own varargs.
	 */
	class fetchPedometerUpload extends AsyncTask<String, Void, PedometerUpload> {
		private final Pedometer pedometer;
		private final String[] params;

		public fetchPedometerUpload(Pedometer pedometer, String[] params) {
			this.pedometer = pedometer;
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			Logger.i("DataService", "开始上传: Pedometer = " + pedometer.toString());
		}

		@Override
		protected PedometerUpload doInBackground(String... p) {
			PedometerUpload result = null;
			try {
				// A JSONException is swallowed and yields null, which onPostExecute ignores.
				result = fetchPedometerUpload();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		private PedometerUpload fetchPedometerUpload() throws JSONException {

			return LoginPost2ApiImpl.getInstance(
					context.getApplicationContext()).getPedometerUpload(params);
		}

		@Override
		protected void onPostExecute(PedometerUpload pedometerUpload) {
			if (pedometerUpload != null) {
				// Only code 0 counts as success; the server's upload id is stored into the record,
				// which is reserialized and sent back in an ordered broadcast restricted to
				// receivers holding "<package>.RECV_LOGIN".
				if(pedometerUpload.getCode()==0){
					String pedometerId = pedometerUpload.getUploadId();
					pedometer.uploadId = pedometerId;
					String pedometerJsonUpload= com.alibaba.fastjson.JSON.toJSONString(pedometer);
					Intent intent = new Intent();  
					String action = context.getPackageName() + ".updatePedometer";
					intent.putExtra("pedometerJsonUpload", pedometerJsonUpload);
					intent.setAction(action);
					DataService.this.sendOrderedBroadcast(intent, context.getPackageName() + ".RECV_LOGIN");  
				}
			}
		}
	}

	/**
	 * Unlike the other two tasks, this one receives its arguments through execute's varargs.
	 */
	class fetchUserEdit extends AsyncTask<String, Void, UserEdit> {

		@Override
		protected UserEdit doInBackground(String... params) {
			UserEdit result = null;
			try {
				result = fetchUserEdit(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		private UserEdit fetchUserEdit(String[] params) throws JSONException {

			return LoginPost2ApiImpl.getInstance(
					getApplicationContext()).getUserEdit(params);
		}

		@Override
		protected void onPostExecute(UserEdit userEdit) {
			// After a successful edit, the profile is downloaded again so that LoginPreferences
			// matches what the server stored.
			if (userEdit != null && 0==userEdit.getCode()) {
				Logger.i("DataService", "上传资料成功");
				String[] args = { 
						LoginPreferences.getInstance(context).getDeviceId(),
						LoginPreferences.getInstance(context).getUserId(),
						LoginPreferences.getInstance(context).getCheckKey() };
				new fetchUserCenter(args).execute();
			} else {
				Logger.i("DataService", "上传资料失败..");
				// When there is a response code, a toast shows the message mapped from it; a null
				// result is only logged.
				if(null!= userEdit)
					PromptManager.showToast(context, VerifyUtil.getMsg(userEdit.getCode()));
			}
		}
	}

	
	/**
	 * The params field is the source of the arguments; doInBackground's own params parameter
	 * shadows it and is empty, because execute() is called with none.
	 */
	class fetchUserCenter extends AsyncTask<String, Void, UserCenter> {
		private final String[] params;
		public fetchUserCenter(String[] params) {
			this.params = params;
		}
		@Override
		protected UserCenter doInBackground(String... params) {
			UserCenter result = null;
			try {
				result = fetchUserCenter();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		private UserCenter fetchUserCenter() throws JSONException {

			return LoginPost2ApiImpl.getInstance(
					getApplicationContext()).getUserCenter(params);
		}

		@Override
		protected void onPostExecute(UserCenter userCenter) {
			if (userCenter != null && userCenter.getCode() == 0) {
				Logger.i("DataService", "下载资料成功...");
				// This runs on the main thread; every profile field is written to the preferences
				// before the "<package>.update" broadcast is sent with serviceFlag 1, so receivers
				// see the new values.
				preferences.setAvatarFilePath(userCenter.getAvatar());
				preferences.setNick(userCenter.getUserName());
				preferences.setSex(userCenter.getSex());	
				// Only the year is kept, so "19900101" is stored as 1990. A birthday that does not
				// start with four digits (none set) is stored as 0, which means unset.
				String birthday = userCenter.getBirthday();
				preferences.setBirthday(birthday != null && birthday.matches("\\d{4}.*") ? Integer.parseInt(birthday.substring(0,4)) : 0);
				preferences.setCity(userCenter.getAddress());
				preferences.setBodyHeight(userCenter.getBodyHeight());
				preferences.setBodyWeight(userCenter.getBodyWeight());
				preferences.setStepSize(userCenter.getStepSize());
				Intent intent = new Intent();
				intent.setAction(context.getPackageName() + ".update");
				intent.putExtra("serviceFlag", 1);
				DataService.this.sendOrderedBroadcast(intent,
						context.getPackageName() + ".RECV_LOGIN");
			} else {
				Logger.i("DataService", "下载资料失败");
			}

		}
	}

	
}
