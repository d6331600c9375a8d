/*
 * Runs an SMS-captcha verification screen for one of three flows, chosen by the "type" parameter:
 * password reset, sign-in by code (the default), or binding a phone to the logged-in guest
 * account. init reads mType to pick the button text and title-bar behaviour, so setParam must
 * supply phone and type before init runs. A java.util.Timer posts a message each second to
 * mUIHandler, which counts mCountTime down and then shows the resend link again. Resend and submit
 * clicks each send a request that depends on mType, log analytics events, and on success move to
 * the next page through CCActivity.to. getInstance hands out one shared instance of the page.
 */
package com.valnetec.sdk.ui.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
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
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCCacheManager;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCPageVerifyPhone extends CCPage {
	/**
	 * Length of the resend countdown in seconds; mCountTime goes back to this value in
	 * startCounter and in stopCounter(true).
	 */
	private static final int COUNTDOWN_TIME = 60;

	/**
	 * Values of the "type" parameter; resendCaptcha and onClickRegist send any value other than
	 * TYPE_RESET or TYPE_BIND down the code-login branch, so TYPE_REGIST is never compared
	 * directly.
	 */
	public static final int TYPE_RESET = 0;
	public static final int TYPE_REGIST = 1;
	public static final int TYPE_BIND = 2;
	/**
	 * Codes the timer task posts: counting while mCountTime is above zero, counted once it has
	 * reached zero.
	 */
	private static final int MSG_COUNTING = 0;
	private static final int MSG_COUNTED = 1;
	/**
	 * Created on the first getInstance call and never cleared in this class, so fields such as
	 * mPhone and mType carry over until setParam replaces them.
	 */
	private static CCPageVerifyPhone mInstance;
	private String mPhone;
	/**
	 * Written by mUIHandler and read by the TimerTask on the Timer's own thread.
	 */
	private int mCountTime = COUNTDOWN_TIME;
	private EditText mCaptcha;
	private TextView mResend;
	private TextView mCountdown;
	private LinearLayout mCountdownArea;
	private Button mRegist;
	private int mType;

	private Timer mTimer;
	private TimerTask mCounter;

	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler() {

		// Widget updates happen here on the handler's looper rather than on the Timer thread. For
		// example, ticks 1 to 60 take mCountTime from 60 to 0, then tick 61 finds 0 and sends
		// MSG_COUNTED, so the resend link comes back about 61 seconds after the start.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COUNTING:
				mCountTime--;
				mCountdown.setText(String.valueOf(mCountTime)
						+ CCUtil.getResString(mContext, "cc_verify_phone_4"));
				break;
			case MSG_COUNTED:
				stopCounter(true);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Returns the same object on every call after the first; callers set it up through setParam
	 * before init.
	 */
	public static CCPageVerifyPhone getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageVerifyPhone();
		}
		return mInstance;
	}

	@Override
	public void init() {
		super.init();
		// getFromName names the page that opened this one, and each known origin logs its own
		// display event; any other origin logs nothing.
		if (getFromName().equals("cc_page_reset_pwd")) {
			CCAnalyse.onEvent("RPVPDIS", null, false);
		} else if (getFromName().equals("cc_page_regist_failure")) {
			CCAnalyse.onEvent("OFVPDIS", null, false);
		} else if (getFromName().equals("cc_page_regist_captcha")) {
			CCAnalyse.onEvent("PRVPDIS", null, false);
		} else if (getFromName().equals("cc_page_guest_bind")) {
			CCAnalyse.onEvent("BPVPDIS", null, false);
		}

		// Widgets are looked up by resource name at runtime; if a name is absent from the layout,
		// getIdentifier yields 0 and findViewById returns null.
		mCaptcha = (EditText) mContentView
				.findViewById(mContext.getResources().getIdentifier(
						"et_captcha", "id", mContext.getPackageName()));
		mResend = (TextView) mContentView
				.findViewById(mContext.getResources().getIdentifier(
						"tv_resend_captcha", "id", mContext.getPackageName()));
		mRegist = (Button) mContentView
				.findViewById(mContext.getResources().getIdentifier("bt_regist",
						"id", mContext.getPackageName()));
		mCountdown = (TextView) mContentView
				.findViewById(mContext.getResources().getIdentifier(
						"tv_countdown", "id", mContext.getPackageName()));
		mCountdownArea = (LinearLayout) mContentView.findViewById(mContext
				.getResources().getIdentifier("ll_countdown", "id",
						mContext.getPackageName()));

		mWidgetsToRelease.add(mCaptcha);
		mWidgetsToRelease.add(mResend);
		mWidgetsToRelease.add(mRegist);
		mWidgetsToRelease.add(mCountdown);
		mWidgetsToRelease.add(mCountdownArea);

		setButtonListener("et_captcha");
		setButtonListener("tv_resend_captcha");
		setButtonListener("bt_regist");
		// Only the reset and bind flows relabel the button; the code-login flow keeps the label
		// from the layout.
		if (mType == TYPE_RESET) {
			String s = CCUtil.getResString(mContext, "cc_verify_phone_8");
			mRegist.setText(s);
		} else if (mType == TYPE_BIND) {
			String s = CCUtil.getResString(mContext, "cc_verify_phone");
			mRegist.setText(s);
			// For binding, the back button is hidden and close is rewired, so leaving the page
			// reports the current guest user to the SDK callback as a success instead of returning
			// to the previous page.
			View titleBar = mContentView
					.findViewById(mContext.getResources().getIdentifier(
							"title", "id", mContext.getPackageName()));
			View backButton = titleBar.findViewById(mContext.getResources().getIdentifier(
					"btn_back", "id", mContext.getPackageName()));
			backButton.setVisibility(View.INVISIBLE);
			View closeButton = titleBar
					.findViewById(mContext.getResources().getIdentifier(
							"btn_close", "id", mContext.getPackageName()));
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CCUser user = CCSystem.getInstance().getLoginedUser();
					String name = "";

					// Shows the username in the dialog when it has one and falls back to the phone
					// number otherwise.
					if(!TextUtils.isEmpty(user.getUn())){
						name = user.getUn();
					} else {
						name = user.getPh();
					}

					// 返回玩家游客身份
					CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, user);
					CCDialogUtil
							.success(CCUtil.getResString(mContext, "cc_loading_2") + name,
									CCUtil.getResString(mContext, "cc_loading_11"));

				}
			});
		}
		// The countdown starts as soon as the page is built, so the resend link stays hidden for
		// the first period.
		startCounter();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Turns the clicked view's numeric id back into its resource name so the branches below
		// can compare names.
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("tv_resend_captcha")) {
			// When the origin is the reset page, the "from" value still follows mType, so a bind
			// flow opened from there logs GuestBindPhone.
			if (getFromName().equals("cc_page_reset_pwd")) {
				Map<String, Object> m = new HashMap<String, Object>();
				if (mType == TYPE_BIND) {
					m.put("from", "GuestBindPhone");					
				} else {
					m.put("from", "ResetPassword");
				}
				CCAnalyse.onEvent("RSVBA", m, false);
			} else if (getFromName().equals("cc_page_regist_failure")) {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("from", "OneClickRegistFailed");
				CCAnalyse.onEvent("RSVBA", m, false);
			} else if (getFromName().equals("cc_page_regist_captcha")) {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("from", "PhoneVerifyRegist");
				CCAnalyse.onEvent("RSVBA", m, false);
			}
			resendCaptcha();
		} else if (id.equals("bt_regist")) {
			// Submits from the guest-bind origin log no click event here; onClickRegist logs the
			// outcome for every flow.
			if (getFromName().equals("cc_page_reset_pwd")) {
				 CCAnalyse.onEvent("NSBA", null, false);
			} else if (getFromName().equals("cc_page_regist_failure")) {
				CCAnalyse.onEvent("OFBAR", null, false);
			} else if (getFromName().equals("cc_page_regist_captcha")) {
				CCAnalyse.onEvent("PROFBAR", null, false);
			}
			onClickRegist();
		}
	}

	/**
	 * Asks the server to resend the captcha using a different call per flow: ProauthpCode for
	 * reset, ProauthrCode for binding, and ProauthpCode with an extra "1" argument otherwise. The
	 * countdown restarts only on success; after a failure the resend link stays visible.
	 */
	private void resendCaptcha() {
		if (mType == TYPE_RESET) {
			CCLoginModel.ProauthpCode(mPhone, CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {

				@Override
				public void onCallBack(String response) {
					CCLog.d(response);
					if (foundModelError(response)) {
						if (getFromName().equals("cc_page_reset_pwd")) {
							String res = CCUtil.parseModelReturn(response).optString("res");
							Map<String, Object> m = new HashMap<String, Object>();
						    m.put("from", "ResetPassword");
						    m.put("res", res);
							CCAnalyse.onEvent("CMDGVC_F", m, false);
						}
					} else {
						if (getFromName().equals("cc_page_reset_pwd")) {
							Map<String, Object> m = new HashMap<String, Object>();
						    m.put("from", "ResetPassword");
						    CCAnalyse.onEvent("CMDGVC_S", m, false);
						}
						startCounter();
					}
				}
			});
		} else if (mType == TYPE_BIND) {
			CCLoginModel.ProauthrCode(mPhone, CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {
				
				@Override
				public void onCallBack(String response) {
					CCLog.d(response);
					CCDialogUtil.loadingDismiss();
					if (foundModelError(response)) {
						String res = CCUtil.parseModelReturn(response).optString("res");
						Map<String, Object> m = new HashMap<String, Object>();
						m.put("from", "GuestBindPhone");
						m.put("res", res);
						CCAnalyse.onEvent("CMDGVC_F", m, false);
					} else {
						Map<String, Object> m = new HashMap<String, Object>();
						m.put("from", "GuestBindPhone");
						CCAnalyse.onEvent("CMDGVC_S", m, false);
						startCounter();
					}
				}
			});
		} else {
			CCLoginModel.ProauthpCode(mPhone, CCSystem.getInstance().getAppId(), "1", new CCISDKHttpCallBackHandler() {
				@Override
				public void onCallBack(String response) {
					CCLog.d(response);
					if (foundModelError(response)) {
						String res = CCUtil.parseModelReturn(response).optString("res");
						Map<String, Object> m = new HashMap<String, Object>();
						m.put("from", "PhoneVerifyRegist");
						m.put("res", res);
						CCAnalyse.onEvent("CMDGVC_F", m, false);
					} else {
						Map<String, Object> m = new HashMap<String, Object>();
						m.put("from", "PhoneVerifyRegist");
						CCAnalyse.onEvent("CMDGVC_S", m, false);
						startCounter();
					}
				}
			});
		}
	}

	/**
	 * Stops the timer without touching widgets, so no tick reaches the handler after the page has
	 * finished.
	 */
	@Override
	public void onFinish() {
		stopCounter(false);
		super.onFinish();
	}

	/**
	 * Bundle.getInt returns 0 when "type" is absent, which selects TYPE_RESET.
	 */
	@Override
	protected void setParam(Bundle param) {
		super.setParam(param);
		mPhone = param.getString("phone");
		mType = param.getInt("type");
	}

	private void startCounter() {
		// The count and the visible state are reset before the old timer is cancelled, so the
		// display shows the full period right away.
		mCountTime = COUNTDOWN_TIME;
		mCountdown.setText(String.valueOf(mCountTime)
				+ CCUtil.getResString(mContext, "cc_verify_phone_4"));
		mCountdownArea.setVisibility(View.VISIBLE);
		mResend.setVisibility(View.INVISIBLE);
		// A new Timer is made on every call, after the previous one is cancelled, so only one
		// timer ticks the counter.
		stopCounter(false);
		mTimer = new Timer();
		mCounter = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread and only posts messages; it does no widget work itself.
				int action = mCountTime > 0 ? MSG_COUNTING : MSG_COUNTED;
				Message msg = mUIHandler.obtainMessage(action);
				mUIHandler.sendMessage(msg);
			}
		};
		// The first tick comes after one second and then one arrives every second.
		mTimer.schedule(mCounter, 1000, 1000);
	}

	/**
	 * With false, only the timer and task are cancelled (used by startCounter and onFinish); with
	 * true, the count is also reset and the resend link is shown again. The null checks make the
	 * call a no-op when no timer exists.
	 */
	private void stopCounter(boolean resetPage) {
		if (resetPage) {
			mCountTime = COUNTDOWN_TIME;
			mCountdown.setText(String.valueOf(mCountTime)
					+ CCUtil.getResString(mContext, "cc_verify_phone_4"));
			mCountdownArea.setVisibility(View.INVISIBLE);
			mResend.setVisibility(View.VISIBLE);
		}

		if (mCounter != null) {
			mCounter.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCounter = null;
		mTimer = null;
	}

	private void onClickRegist() {
		String captcha = mCaptcha.getText().toString();
		// Input shorter than six characters is rejected here without a request; for example,
		// "12345" shows CAPTCHA_INVALID, while longer input is sent as typed.
		if (captcha.length() < 6) {
			showErrorInfo(CCResultUtil.CAPTCHA_INVALID);
		} else {
			// Every callback below dismisses this loading dialog, whether the request succeeds or
			// fails.
			CCDialogUtil.loading(CCUtil.getResString(mContext,
					"cc_loading_1"));
			if (mType == TYPE_RESET) {
				// Reset flow: the response data holds a "uss" user array and a "mid" value passed
				// along to the next page.
				CCRegistModel.ValidationQuery(mPhone, captcha, CCSystem
						.getInstance().getAppId(),
						new CCISDKHttpCallBackHandler() {

							@Override
							public void onCallBack(String result) {
								CCLog.d(result);
								CCDialogUtil.loadingDismiss();
								if (foundModelError(result)) {
									Map<String, Object> m = new HashMap<String, Object>();
								    m.put("from", "ResetPassword");
									CCAnalyse.onEvent("CMDVP_F", m, false);
								} else {
									Map<String, Object> m = new HashMap<String, Object>();
								    m.put("from", "ResetPassword");
									CCAnalyse.onEvent("CMDVP_S", m, false);
									JSONObject data = CCUtil
											.parseModelReturn(result)
											.optJSONObject("data");
									try {
										// getJSONArray and getString throw when a key is missing,
										// which lands in the catch and shows DATA_ERROR.
										JSONArray users = data
												.getJSONArray("uss");
										String mid = data.getString("mid");
										if (users != null) {
											CCLog.d("users length = "
													+ users.length());
											// Several accounts on the phone open the user-select
											// page with the raw array. Otherwise the first entry
											// goes to set-new-password; an empty array makes
											// getJSONObject(0) throw, which ends in DATA_ERROR.
											if (users.length() > 1) {// 多个可选用户
												Bundle param = new Bundle();
												param.putString("user",
														users.toString());
												param.putString("mid", mid);
												param.putString("ph", mPhone);
												CCActivity.to(
														"cc_page_user_select",
														param);
											} else {// 一个用户，默认设置密码
												JSONObject user = users
														.getJSONObject(0);
												Bundle param = new Bundle();
												param.putString("uid",
														user.getString("uid"));
												param.putString("un",
														user.getString("un"));
												param.putString("ph", mPhone);
												param.putString("mid", mid);
												param.putInt("type",
														CCPageSetNewPassword.TYPE_RESET);
												CCActivity.to(
														"cc_page_set_new_password",
														param);
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										showErrorInfo(CCResultUtil.DATA_ERROR);
									}
								}
							}
						});
			} else if (mType == TYPE_BIND) {
				CCUser loginedUser = CCSystem.getInstance().getLoginedUser();
				// Binds the phone to the logged-in user's uid. On success, the stored user's phone
				// is updated from the response before the success page opens with TYPE_BIND.
				CCLoginModel.BindPhone(mPhone, loginedUser.getUid(), captcha,
						true, CCSystem.getInstance().getAppId(),
						new CCISDKHttpCallBackHandler() {
							
							@Override
							public void onCallBack(String result) {
								CCLog.d(result);
								CCDialogUtil.loadingDismiss();
								if (foundModelError(result)) {
									Map<String, Object> m = new HashMap<String, Object>();
								    m.put("from", "GuestBindPhone");
									CCAnalyse.onEvent("BINDPH_F", m, false);
								} else {
									Map<String, Object> m = new HashMap<String, Object>();
								    m.put("from", "GuestBindPhone");
									CCAnalyse.onEvent("BINDPH_S", m, false);
									JSONObject data = CCUtil
											.parseModelReturn(result)
											.optJSONObject("data");
									Bundle param = new Bundle();
									param.putString("ph", data.optString("ph"));
									param.putString("pwd_init",
											data.optString("pwd"));
									param.putInt("type", CCPageRegistSuccess.TYPE_BIND);
									CCSystem.getInstance().updateLoginedUserPhone(data.optString("ph"));
									CCActivity.to("cc_page_regist_success",
											param);
								}
							}
						});
			} else {
				CCLoginModel.LoginCode(mPhone, captcha, CCSystem
						.getInstance().getAppId(),
						new CCISDKHttpCallBackHandler() {

							@Override
							public void onCallBack(String result) {
								CCLog.d(result);
								CCDialogUtil.loadingDismiss();
								// A response without an "error" field defaults to DATA_ERROR and
								// so counts as a failure; only an explicit 0 takes the success
								// path.
								int error = CCUtil.parseModelReturn(result)
										.optInt("error", CCResultUtil.DATA_ERROR);
								if (error != 0) {
									String res = CCUtil.parseModelReturn(result).optString("res");
									Map<String, Object> m = new HashMap<String, Object>();
									m.put("res", res);
									// The failure branch logs "CMDRA_F", with the server "res"
									// value attached.
									CCAnalyse.onEvent("CMDRA_F", m, false);
									showErrorInfo(error);
								} else {
									onLoginSuccess(result);
								}
							}
						});
			}
		}
	}

	/**
	 * Opens the success page with the returned phone and initial password, then saves the login.
	 * saveLoginedUser must run before getLoginedUser, or the analytics uid would come from the
	 * previously stored user. Two success events follow, each with ltp "2".
	 */
	private void onLoginSuccess(String result) {
		JSONObject data = CCUtil.parseModelReturn(result).optJSONObject(
				"data");
		CCDialogUtil.loadingDismiss();
		CCDialogUtil.loadingDismiss();
		Bundle param = new Bundle();
		param.putString("ph", data.optString("ph"));
		param.putString("pwd_init", data.optString("pwd"));
		CCActivity.to("cc_page_regist_success", param);

		CCSystem.getInstance().saveLoginedUser(result);
		saveCacheUser(result);
		CCUser loginedUser = CCSystem.getInstance().getLoginedUser();
		String uid = loginedUser.getUid();
		CCAnalyse.setUid(uid);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("from", "OneClickRegist");
		m.put("ltp", "2");
		CCAnalyse.onEvent("CMDRA_S", m, false);
		Map<String, Object> mm = new HashMap<String, Object>();
		mm.put("from", "OneClickRegist");
		mm.put("ltp", "2");
		CCAnalyse.onEvent("CMDUNL_S", mm, false);
	}

	/**
	 * Takes the "data" object from the response and hands it to both cache writes. If the JSON is
	 * malformed or "data" is missing, nothing is stored, and the parse exception is ignored.
	 */
	private void saveCacheUser(String result) {
		JSONObject saveobj;
		try {
			saveobj = new JSONObject(result).optJSONObject("data");
			if (saveobj != null) {
				CCCacheManager.getInstance(mContext).saveCacheUserOne(saveobj);
				CCCacheManager.getInstance(mContext).saveCacheUser(saveobj);
			}
		} catch (JSONException e) {
		}
	}
}
