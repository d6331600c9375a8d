package com.valnetec.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.valnetec.sdk.CCCallback;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.util.CCUtil;

import org.json.JSONObject;

/**
 * What the SDK keeps while the game runs: the game activity, the current page, the app and
 * channel ids, the logged-in user, and the callbacks with the handlers of the threads that asked.
 */
public class CCSystem {
	/**
	 * Lazily created and unsynchronized; call getInstance from one thread only.
	 */
	private static CCSystem sInstance;

	private Activity mGameActivity;
	private Context mGameContext;
	private String mAppId;
	private String mChannelId;
	private CCUser mLoginedUser;
	private CCCallback mCallback;
	/**
	 * Created on the thread that called CCSdk.login, so the result can be posted back to that
	 * thread.
	 */
	private Handler mCallerHandler;
	private CCCallback mCertCallback;
	private Handler mCertCallerHandler;

	public static CCSystem getInstance() {
		if (sInstance == null) {
			sInstance = new CCSystem();
		}
		return sInstance;
	}

	public void init(Activity gameActivity, String appId, String channelId) {
		mGameActivity = gameActivity;
		mAppId = appId;
		mChannelId = channelId;
	}

	public Activity getGameActivity() {
		return mGameActivity;
	}

	// 当前SDK页面
	public Context getGameContext() {
		return mGameContext;
	}

	public void setGameContext(Context context) {
		mGameContext = context;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getChannelId() {
		return mChannelId;
	}

	public CCUser getLoginedUser() {
		return mLoginedUser;
	}

	public void setLoginedUser(CCUser user) {
		mLoginedUser = user;
	}

	/**
	 * Takes the user from the "data" of a model result ({error,res,data}), as the login, register
	 * and guest replies give it.
	 */
	public void saveLoginedUser(String modelResult) {
		// A result without a data object gives a user whose fields are all empty.
		JSONObject data = CCUtil.parseModelReturn(modelResult).optJSONObject("data");
		if (data == null) {
			data = new JSONObject();
		}
		CCUser user = new CCUser();
		user.set(data.optString("uid"), data.optString("un"), data.optString("ph"), data.optString("coco"),
				data.optString("sid"), data.optString("tkn"), data.optString("iscert"), data.optString("isadult"));
		// Login type 6 marks a third-party account; any other ltp, or none, gives 0.
		user.setThirdUser("6".equals(data.optString("ltp")) ? 1 : 0);
		mLoginedUser = user;
	}

	public void updateLoginedUserPhone(String phone) {
		// Before a login there is no user, and the phone is not kept.
		if (mLoginedUser != null) {
			mLoginedUser.setPh(phone);
		}
	}

	public CCCallback getCallback() {
		return mCallback;
	}

	public void setCallback(CCCallback callback) {
		mCallback = callback;
	}

	public Handler getCallerHandler() {
		return mCallerHandler;
	}

	public void setCallerHandler(Handler handler) {
		mCallerHandler = handler;
	}

	public CCCallback getCertCallback() {
		return mCertCallback;
	}

	public void setCertCallback(CCCallback callback) {
		mCertCallback = callback;
	}

	public Handler getCertCallerHandler() {
		return mCertCallerHandler;
	}

	public void setCertCallerHandler(Handler handler) {
		mCertCallerHandler = handler;
	}
}
