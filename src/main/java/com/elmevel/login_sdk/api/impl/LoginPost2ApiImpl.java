/*
 * Sends account, friend and pedometer requests to a server and turns each JSON reply into a typed
 * result object. Each getX method builds an endpoint name plus a query template with %s fields.
 * Unless it stops early, it then hands the template and the caller's value array to post. post
 * URL-encodes the values and passes both to HttpClientUtil.sendPost against a base URI read on
 * each call. The matching builder then maps the reply. Methods that carry an address first turn
 * "province city" into ids through CityDao, and getUserCenter turns ids back into names. The
 * avatar upload instead runs asynchronously and reports through a listener.
 */
package com.elmevel.login_sdk.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.elmevel.login_sdk.api.ChangePassword;
import com.elmevel.login_sdk.api.FindPassword;
import com.elmevel.login_sdk.api.FriendDelete;
import com.elmevel.login_sdk.api.FriendRequestAdd;
import com.elmevel.login_sdk.api.FriendRequestAgree;
import com.elmevel.login_sdk.api.FriendRequestClearAll;
import com.elmevel.login_sdk.api.FriendRequestRefuse;
import com.elmevel.login_sdk.api.FriendsRequestList;
import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.PedometerDownload;
import com.elmevel.login_sdk.api.PedometerSummaryUpload;
import com.elmevel.login_sdk.api.PedometerUpload;
import com.elmevel.login_sdk.api.PedometerWeekRankings;
import com.elmevel.login_sdk.api.UserAuthzLogin;
import com.elmevel.login_sdk.api.UserAvatarUpload;
import com.elmevel.login_sdk.api.UserCenter;
import com.elmevel.login_sdk.api.UserEdit;
import com.elmevel.login_sdk.api.UserLogin;
import com.elmevel.login_sdk.api.UserLoginCheck;
import com.elmevel.login_sdk.api.UserLogout;
import com.elmevel.login_sdk.api.UserReg;
import com.elmevel.login_sdk.api.UsersSelectList;
import com.elmevel.login_sdk.dao.CityDao;
import com.elmevel.login_sdk.util.HttpClientUtil;
import com.elmevel.login_sdk.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class LoginPost2ApiImpl implements LoginPost2Api {
	private static final String LOG_TAG = "LoginPost2ApiImpl";
	/**
	 * Default server base; the system property "login_sdk.baseUri" replaces it on every call.
	 */
	private static final String BASE_URI = "https://www.sdk-server.example/bloc/";

	/**
	 * Single shared instance, created lazily by getInstance; it keeps the Context and
	 * HttpClientUtil made on the first call.
	 */
	private static LoginPost2ApiImpl instance;
	/**
	 * One HttpClientUtil per instance, used by post for all synchronous requests; the avatar
	 * upload does not go through it.
	 */
	private HttpClientUtil httpClient;
	private Context context;

	/**
	 * The context is kept for CityDao lookups.
	 */
	private LoginPost2ApiImpl(Context context) {
		this.context = context;
		httpClient = new HttpClientUtil(context);
	}

	/**
	 * Encodes the values in place and sends the request, but returns null with no request at all
	 * once it meets a null or empty value. Encoding runs in order, so with {"dev", "", "k"}
	 * element 0 is already encoded in the caller's array when null comes back. Callers see their
	 * array changed: "a b" becomes "a+b".
	 */
	private String post(String method, String[] urlParamsArray) {
		for (int i = 0, len = urlParamsArray.length; i < len; i++) {
			if (TextUtils.isEmpty(urlParamsArray[i])) {
				return null;
			} else {
				try {
					// UTF-8 is a charset every Java platform must support, so this catch is not
					// reached in practice; a comma is encoded, so "1,12,34" becomes "1%2C12%2C34".
					urlParamsArray[i] = URLEncoder.encode(urlParamsArray[i], "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// The property is read on every call, so setting login_sdk.baseUri moves later requests to
		// another server without a new instance; whatever sendPost returns, null included, goes
		// straight back.
		return httpClient.sendPost(System.getProperty("login_sdk.baseUri", BASE_URI) + method, urlParamsArray);
	}

	/**
	 * The class lock makes concurrent first calls build a single instance; a Context passed on any
	 * later call is ignored.
	 */
	public static LoginPost2ApiImpl getInstance(Context context) {
		synchronized (LoginPost2ApiImpl.class) {
			if (instance == null) {
				instance = new LoginPost2ApiImpl(context);
			}
		}
		return instance;
	}

	@Override
	public ChangePassword getChangePassword(String[] urlParamsArray) {
		String methodName = "changePassword.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&oldPassword=%s&newPassword=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		// A null from post, caused by an empty value or by sendPost, passes through as null;
		// otherwise the builder maps the reply. Most getX methods below follow this same shape.
		return jsonString == null ? null : ChangePasswordBuilder.build(jsonString);
	}

	@Override
	public FindPassword getFindPassword(String[] urlParamsArray) {
		String methodName = "findPassword.do";
		methodName += "?email=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : FindPasswordBuilder.build(jsonString);
	}

	@Override
	public FriendDelete getFriendDelete(String[] urlParamsArray) {
		String methodName = "friendDelete.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&friendName=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : FriendDeleteBuilder.build(jsonString);
	}

	@Override
	public FriendRequestAdd getFriendRequestAdd(String[] urlParamsArray) {
		String methodName = "friendRequestAdd.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&friendName=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString" + jsonString);
		return jsonString == null ? null : FriendRequestAddBuilder.build(jsonString);
	}

	@Override
	public FriendRequestAgree getFriendRequestAgree(String[] urlParamsArray) {
		String methodName = "friendRequestAgree.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&requestId=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : FriendRequestAgreeBuilder.build(jsonString);
	}

	@Override
	public FriendRequestClearAll getFriendRequestClearAll(String[] urlParamsArray) {
		String methodName = "friendRequestClearAll.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : FriendRequestClearAllBuilder.build(jsonString);
	}

	@Override
	public FriendRequestRefuse getFriendRequestRefuse(String[] urlParamsArray) {
		String methodName = "friendRequestRefuse.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&requestId=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : FriendRequestRefuseBuilder.build(jsonString);
	}

	@Override
	public FriendsRequestList getFriendsRequestList(String[] urlParamsArray) throws JSONException {
		String methodName = "friendsRequestList.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString" + jsonString);
		return jsonString == null ? null : FriendsRequestListBuilder.build(jsonString);
	}

	@Override
	public PedometerDownload getPedometerDownload(String[] urlParamsArray) throws JSONException {
		String methodName = "pedometerDownload.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&fromTime=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		// The declared JSONException comes from PedometerDownloadBuilder, which re-reads the reply
		// with org.json to pull out the pedometers list separately.
		return jsonString == null ? null : PedometerDownloadBuilder.build(jsonString);
	}

	@Override
	public PedometerSummaryUpload getPedometerSummaryUpload(String[] urlParamsArray) {
		String methodName = "pedometerSummaryUpload.do";
		// The template has fifteen fields, and post returns null at the first empty value, so a
		// zero maximum must be sent as "0", not as "".
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&dayMaxStep=%s&weekMaxStep=%s&dayMaxKcal=%s&weekMaxKcal=%s&dayMaxFloor=%s&weekMaxFloor=%s&dayMaxStepDate=%s&weekMaxStepDate=%s&dayMaxKcalDate=%s&weekMaxKcalDate=%s&dayMaxFloorDate=%s&weekMaxFloorDate=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : PedometerSummaryUploadBuilder.build(jsonString);
	}

	@Override
	public PedometerUpload getPedometerUpload(String[] urlParamsArray) {
		String methodName = "pedometerUpload.do";
		// Ten fields here; as above, leaving any one empty, such as floor, makes the call return
		// null with nothing sent.
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&beginTime=%s&duration=%s&distance=%s&step=%s&kcal=%s&state=%s&floor=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : PedometerUploadBuilder.build(jsonString);
	}

	@Override
	public PedometerWeekRankings getPedometerWeekRankings(String[] urlParamsArray) throws JSONException {
		String methodName = "pedometerWeekRankings.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : PedometerWeekRankingsBuilder.build(jsonString);
	}

	@Override
	public UserAuthzLogin getUserAuthzLogin(String[] urlParamsArray) {
		String methodName = "userAuthzLogin.do";
		// Element 6 must be "province city", split on a single space. With fewer than two parts, no
		// request is sent and null is returned, as in getUserEdit.
		String addressString = urlParamsArray[6];
		// split(" ") turns "A B C" into three parts, of which only the first two are used. "A  B"
		// with two spaces gives "A", "", "B", so the city name is empty. A null element throws
		// NullPointerException here rather than reaching post's null check.
		String[] addressArray = addressString.split(" ");
		if (addressArray.length < 2) {
			return null;
		}
		String provinceName = addressArray[0];
		String cityName = addressArray[1];
		CityDao cityDao = CityDao.getInstance(context);
		// If CityDao returns province id 12 and city id 34, the element becomes "1,12,34", with a
		// fixed leading 1, and post later sends it as "1%2C12%2C34".
		addressString = "1," + cityDao.getProvinceIdByName(provinceName) + "," + cityDao.getCityIdByName(cityName);
		// The converted value is written back into the caller's array. Calling again with that
		// same array finds no space in "1,12,34" and returns null.
		urlParamsArray[6] = addressString;
		methodName += "?deviceId=%s&platformCode=%s&platformOpenId=%s&platformToken=%s&sex=%s&birthday=%s&address=%s&userName=%s&avatar=%s&bodyHeight=%s&bodyWeight=%s&stepSize=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : UserAuthzLoginBuilder.build(jsonString);
	}

	@Override
	public UserCenter getUserCenter(String[] urlParamsArray) {
		String methodName = "userCenter.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		if (jsonString == null) {
			return null;
		} else {
			// Unlike the other getX methods, the parsed result is post-processed so that its
			// id-based address becomes province and city names.
			UserCenter userCenter = UserCenterBuilder.build(jsonString);
			String addressFromSvr = userCenter.getAddress();
			// Expects "x,provinceId,cityId" and skips the first field; "1,12,34" gives province 12
			// and city 34. An error reply or a user without such an address gets no address.
			if (addressFromSvr == null || !addressFromSvr.matches("[^,]*,-?\\d+,-?\\d+(,.*)?")) {
				userCenter.setAddress(null);
				return userCenter;
			}
			// The regex guarantees at least three fields, with integer text in fields 1 and 2, so
			// the indexes hold. Digits beyond int range still make parseInt throw
			// NumberFormatException.
			String[] addressArray = addressFromSvr.split(",");
			int provinceId = Integer.parseInt(addressArray[1]);
			int cityId = Integer.parseInt(addressArray[2]);
			CityDao cityDao = CityDao.getInstance(context);
			String cityName = cityDao.getCityNameById(cityId);
			String provinceName = cityDao.getProvinceNameById(provinceId);
			// Rebuilt as "province city", the shape getUserEdit and getUserReg split on a space,
			// so the value can be sent back unchanged.
			addressFromSvr = provinceName + " " + cityName;
			userCenter.setAddress(addressFromSvr);
			return userCenter;
		}
	}

	@Override
	public UserEdit getUserEdit(String[] urlParamsArray) {
		String methodName = "userEdit.do";
		// Element 7 holds "province city" and gets the same conversion and early null as
		// getUserAuthzLogin, including the in-place overwrite of the caller's array.
		String addressString = urlParamsArray[7];
		String[] addressArray = addressString.split(" ");
		if (addressArray.length < 2) {
			return null;
		} else {
			String provinceName = addressArray[0];
			String cityName = addressArray[1];
			CityDao cityDao = CityDao.getInstance(context);
			addressString = "1," + cityDao.getProvinceIdByName(provinceName) + "," + cityDao.getCityIdByName(cityName);
			urlParamsArray[7] = addressString;
			methodName += "?deviceId=%s&userId=%s&checkKey=%s&avatar=%s&userName=%s&sex=%s&birthday=%s&address=%s&bodyHeight=%s&bodyWeight=%s&stepSize=%s";
			String jsonString = post(methodName, urlParamsArray);
			Logger.i(LOG_TAG, "jsonString = " + jsonString);
			return jsonString == null ? null : UserEditBuilder.build(jsonString);
		}
	}

	@Override
	public UserLogin getUserLogin(String[] urlParamsArray) {
		String methodName = "userLogin.do";
		methodName += "?deviceId=%s&email=%s&password=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : UserLoginBuilder.build(jsonString);
	}

	@Override
	public UserLoginCheck getUserLoginCheck(String[] urlParamsArray) {
		String methodName = "userLoginCheck.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : UserLoginCheckBuilder.build(jsonString);
	}

	@Override
	public UserLogout getUserLogout(String[] urlParamsArray) {
		String methodName = "userLogout.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : UserLogoutBuilder.build(jsonString);
	}

	@Override
	public UserReg getUserReg(String[] urlParamsArray) {
		String methodName = "userReg.do";
		// Element 5 holds "province city" and is converted like the others; with fewer than two
		// parts, no request is sent and null is returned.
		String addressString = urlParamsArray[5];
		String[] addressArray = addressString.split(" ");
		if (addressArray.length < 2) {
			return null;
		}
		String provinceName = addressArray[0];
		String cityName = addressArray[1];
		CityDao cityDao = CityDao.getInstance(context);
		addressString = "1," + cityDao.getProvinceIdByName(provinceName) + "," + cityDao.getCityIdByName(cityName);
		urlParamsArray[5] = addressString;
		methodName += "?deviceId=%s&email=%s&password=%s&sex=%s&birthday=%s&address=%s&userName=%s&avatar=%s&bodyHeight=%s&bodyWeight=%s&stepSize=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString = " + jsonString);
		return jsonString == null ? null : UserRegBuilder.build(jsonString);
	}

	@Override
	public UsersSelectList getUsersSelectList(String[] urlParamsArray) throws JSONException {
		String methodName = "usersSelect.do";
		methodName += "?deviceId=%s&userId=%s&checkKey=%s&userName=%s";
		String jsonString = post(methodName, urlParamsArray);
		Logger.i(LOG_TAG, "jsonString" + jsonString);
		return jsonString == null ? null : UsersSelectListBuilder.build(jsonString);
	}

	@Override
	public void sendUserAvatarUpload(String[] urlParamsArray, final LoginPost2ApiAvatarUploadListener listener) {
		// A fresh AsyncHttpClient is made per call and the method returns before the upload
		// finishes; the result reaches the caller only through the listener.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Here userId comes before deviceId, unlike the getX methods. Values go as form fields
		// without post's URL-encoding or empty check.
		params.put("userId", urlParamsArray[0]);
		params.put("deviceId", urlParamsArray[1]);
		params.put("checkKey", urlParamsArray[2]);
		try {
			// Element 3 is a file path; if the file cannot be attached, the exception is printed
			// and the request still goes out without a file part.
			params.put("file", new File(urlParamsArray[3]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the same base URI rule as post, read when the upload starts.
		client.post(System.getProperty("login_sdk.baseUri", BASE_URI) + "userAvatarUpload.do", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.i(LOG_TAG, "jsonString = " + response);
				// A null listener is allowed: the reply is still logged and handed to the builder,
				// but the result is dropped.
				if (response == null && listener != null) {
					listener.userAvatarUploadCallBack(null);
				} else {
					UserAvatarUpload uau = UserAvatarUploadBuilder.build(response);
					if (listener != null) {
						listener.userAvatarUploadCallBack(uau);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Logger.i(LOG_TAG, "jsonString = " + content);
				// A network error or an HTTP error status reaches the listener as a null result.
				if (listener != null) {
					listener.userAvatarUploadCallBack(null);
				}
			}
		});
	}
}
