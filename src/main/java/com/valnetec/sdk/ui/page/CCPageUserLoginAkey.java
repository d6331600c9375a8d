/*
 * Drives a one-click login screen that asks the server for a mid, sends it by SMS and then polls
 * for the login result. LoginOneClick requires the EULA box, requests the mid from CCRegistModel
 * and hands it to CCSmsManager. A "true" send result starts the polling runnable on handler.
 * Polling ends in onLoginSuccess, which stores and caches the user and reports through analytics
 * and the SDK callback, or in an error display. When the "cache" flag from setParam is set on a
 * Cocos Play build whose automatic tag is "YES", init shows a cancellable dialog and starts
 * LoginOneClick itself after 3 s.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.channel.CCChannel;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCResult;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCLoginModel;
import com.valnetec.sdkmodel.CCRegistModel;
import com.valnetec.sdkmodel.CCSmsManager;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCCacheManager;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-click login page: obtains a mid, sends it by SMS and then polls the login result.
 */

public class CCPageUserLoginAkey extends CCPage {
	/**
	 * Single shared page object, so fields such as mMid, mPollCount and mIsCacheLogin keep their
	 * values from one showing of the page to the next.
	 */
	private static CCPageUserLoginAkey mInstance = null;

	/**
	 * Creates the page on the first call; every later call returns that same object.
	 */
	public static CCPageUserLoginAkey getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageUserLoginAkey();
		}
		return mInstance;
	}


	private CCPageUserLoginAkey() {
	}

	private CheckBox mEula;
	private RelativeLayout aKey;
	private TextView ePrompt1;
	private TextView ePrompt2;

	/**
	 * Set by each successful ObtainMid callback and read by every poll in runnable, so a poll uses
	 * the mid from the latest attempt.
	 */
	private String mMid = null;

	/**
	 * Each Handler is created with the page object, so it posts to the looper of the thread that
	 * first calls getInstance; handler drives polling and handlerCache only the delayed cached
	 * login.
	 */
	private Handler handler = new Handler();
	private Handler handlerCache = new Handler();
	/**
	 * Set only from the "cache" bundle entry in setParam, default false, and read in init.
	 */
	private boolean mIsCacheLogin = false;
	private boolean mCacheLoginCancelled = false;

	/**
	 * Fires 3000 ms after init shows the cached-login dialog. If the dialog's cancel callback has
	 * set mCacheLoginCancelled, one-click login is skipped. The flag is cleared either way so the next
	 * showing starts fresh.
	 */
	final Runnable runnableCache = new Runnable() {
		@Override
		public void run() {
			if(!mCacheLoginCancelled){
				CCDialogUtil.loadingDismiss();
				LoginOneClick();
			}
			mCacheLoginCancelled = false;
		}
	};

	@Override
	public void init() {
		super.init();
		CCAnalyse.onEvent("OKLDIS",null,false);
		mEula = (CheckBox) mContentView.findViewById(mContext.getResources().getIdentifier("cb_accept_eula", "id", mContext.getPackageName()));
		aKey = (RelativeLayout) mContentView.findViewById(mContext.getResources().getIdentifier("key_regist", "id", mContext.getPackageName()));
		ePrompt1 = (TextView)mContentView.findViewById(mContext.getResources().getIdentifier("e_Prompt_1", "id", mContext.getPackageName()));
		ePrompt2 = (TextView)mContentView.findViewById(mContext.getResources().getIdentifier("e_Prompt_2", "id", mContext.getPackageName()));

		mWidgetsToRelease.add(mEula);
		mWidgetsToRelease.add(aKey);
		mWidgetsToRelease.add(ePrompt1);
		mWidgetsToRelease.add(ePrompt2);

		setButtonListener("key_regist");
		setButtonListener("cb_accept_eula");
		setButtonListener("tv_accept_eula");
		setButtonListener("bt_eula");
		setButtonListener("user_login_regist");
		setButtonListener("e_Prompt_2");

		boolean cocosplay = CCUtil.getCocosPlay();
		String automaticTag = CCChannel.getAutomaticTag();
		// All three conditions must hold; otherwise nothing starts until the user taps key_regist.
		if(mIsCacheLogin && cocosplay && "YES".equals(automaticTag)){
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_2"),
					CCUtil.getResString(mContext, "cc_loading_3"), CCUtil.getResString(mContext, "cc_loading_5"), new CCDialogUtil.CCDialogCallback() {
						@Override
						public void onCallback() {
							CCAnalyse.onEvent("CLBASA",null,false);
							CCDialogUtil.loadingDismiss();
							// Only raises the flag; runnableCache stays posted and clears the flag
							// when it fires 3 s after the post.
							mCacheLoginCancelled = true;
						}
					});
			handlerCache.postDelayed(runnableCache,3000);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("key_regist")) {
			CCAnalyse.onEvent("OKLBC",null,false);
			LoginOneClick();
		} else if (id.equals("tv_accept_eula")) {
			// Tapping the text label flips the checkbox, so either widget changes acceptance.
			mEula.setChecked(!mEula.isChecked());
		} else if (id.equals("user_login_regist")) {
			CCAnalyse.onEvent("UAPLBAR",null,false);
			CCActivity.to("cc_page_user_login", null);
		} else if (id.equals("bt_eula")) {
			CCActivity.to("cc_page_registration_agreement", null);
		} else if (id.equals("e_Prompt_2")) {
			CCAnalyse.onEvent("OKBAL",null,false);
			CCActivity.back();
		}
	}

	@Override
	protected void setParam(Bundle param) {
		super.setParam(param);
		mIsCacheLogin = param.getBoolean("cache", false);
	}

	private void LoginOneClick() {
		// An unchecked box shows the EULA error and then ticks the box, so the next tap goes on to
		// login instead of failing again.
		if (!mEula.isChecked()) {
			showErrorInfo(CCResultUtil.NEED_ACCEPT_EULA);
			mEula.setChecked(true);
		} else {
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_3"));
			CCRegistModel.ObtainMid(CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {
				@Override
				public void onCallBack(String result) {
					// On a model error the loading dialog is closed and no SMS is sent, so the
					// user can tap again to retry.
					if (foundModelError(result)) {
						CCDialogUtil.loadingDismiss();
						return;
					}
					JSONObject data = CCUtil.parseModelReturn(result).optJSONObject("data");
					mMid = data.optString("mid");
					CCLog.d("LoginAKey ObtainMid succ, mid: " + mMid);

					CCSmsManager sms = CCSmsManager.getInstance(mContext);
					sms.sendMsg(mMid, new CCISDKHttpCallBackHandler() {
						@Override
						public void onCallBack(String result) {
							CCLog.d("sendMsg result:" + result);
							CCLog.d("LoginAKey sendMsg result: " + result);
							// The SMS result is compared as a literal string: "true" resets the
							// counter and schedules the first poll 2 s later, "false" shows an
							// error and falls back to the full login page after 1 s, and any other
							// value takes neither branch.
							if ("true".equals(result)) {
								mPollCount = 0;
								handler.postDelayed(runnable, 2000);
							} else if ("false".equals(result)) {
								showErrorInfo(CCResultUtil.AKEY_LOGIN_FAIL);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										jumpTo_cc_page_user_login();
									}
								}, 1000);

							}
						}
					});
				}
			});
		}
	}

	/**
	 * Reports the fallback as CMDRA_F with res "-2", closes the loading dialog and opens the full
	 * login page.
	 */
	private void jumpTo_cc_page_user_login(){
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("from","OneClickLogin");
		values.put("res","-2");
		CCAnalyse.onEvent("CMDRA_F", values, false);
		CCDialogUtil.loadingDismiss();
		CCActivity.to("cc_page_user_login", null);
	}

	/**
	 * Polls LoginAKey every 2000 ms. mPollCount starts again at 0 with each attempt's first poll.
	 */
	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			CCLog.d("repeat Number= " + mPollCount);
			// Passes the current mMid, the fixed value 3 and the app id; the reply decides between
			// another poll and the end of polling.
			CCLoginModel.LoginAKey(mMid, 3,
					CCSystem.getInstance().getAppId(),
					new CCISDKHttpCallBackHandler() {
						@Override
						public void onCallBack(String result) {
							CCLog.d("LoginAKey result" + result);
							// A reply without an error field yields CCResultUtil.DATA_ERROR
							// instead of 0.
							int error = CCUtil.parseModelReturn(result)
									.optInt("error", CCResultUtil.DATA_ERROR);
							CCLog.d("LoginAKey error= " + error);
							if (error != 0) {
								// With mPollCount starting at 0, this allows the first call plus 5
								// retries, 6 requests in all, about 12 s of polling. After that
								// the last error code is shown.
								if (mPollCount < 5) {
									mPollCount++;
									handler.postDelayed(runnable, 2000);
								} else {
									CCDialogUtil.loadingDismiss();
									String res=CCUtil.parseModelReturn(result).optString("res");
									Map<String, Object> values = new HashMap<String, Object>();
									values.put("res",res);
									CCAnalyse.onEvent("OKLOGIN_F",values,false);

									showErrorInfo(error);

								}
							} else {
								onLoginSuccess(result);
							}
						}

					});

		}
	};

	/**
	 * Counts retries for the current attempt; it is reset when an SMS send reports "true" and read
	 * only by runnable.
	 */
	int mPollCount = 0;

	/**
	 * Reads the user back from CCSystem right after saving this reply, then uses it for the
	 * analytics uid, the SDK success callback and the greeting.
	 */
	private void onLoginSuccess(String result) {
		JSONObject data = CCUtil.parseModelReturn(result).optJSONObject("data");
		CCDialogUtil.loadingDismiss();
		CCSystem.getInstance().saveLoginedUser(result);
		CCUser loginedUser = CCSystem.getInstance().getLoginedUser();
		String uid = loginedUser.getUid();
		CCAnalyse.setUid(uid);

		// ltp comes from the reply's data object and is reported with OKLOGIN_S.
		String ltp=data.optString("ltp");
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("from","CocoLogin");
		values.put("ltp",ltp);

		CCAnalyse.onEvent("OKLOGIN_S",values,false);
		saveCacheUser(result);
		// The greeting uses the username, or the phone number when the username is null or empty.
		final String s = TextUtils.isEmpty(loginedUser.getUn()) ? loginedUser.getPh() : loginedUser.getUn();
		CCResult.sdkCallBack(CCResult.RESULT_SUCCESS,loginedUser);
		CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2")
				+ s, CCUtil.getResString(mContext, "cc_loading_11"));

	}

	/**
	 * Parses the reply again and passes its data object to both cache methods. A reply that is not
	 * valid JSON, or has no data object, stores nothing.
	 */
	private void saveCacheUser(String data) {
		try {
			JSONObject rs = new JSONObject(data);
			JSONObject saveobj = rs.optJSONObject("data");
			if (saveobj != null) {
				CCCacheManager.getInstance(mContext).saveCacheUserOne(saveobj);
				CCCacheManager.getInstance(mContext).saveCacheUser(saveobj);
			}

		} catch (JSONException e) {

		}
	}
}
