/*
 * Runs one-key registration over SMS. A tap obtains a mid from the server, sends it by SMS through
 * CCSmsManager, then polls CCRegistModel.RegistMid until the server gives an outcome.
 * RegistOneClick sets the mid and poll count fields; the runnable reads the mid and advances the
 * count, rescheduling itself on the handler. A successful poll saves the logged-in user and opens
 * the registration success page with the phone number and initial password. Other outcomes show an
 * error, reveal the already-registered prompts, open the set-new-password page, or open the
 * failure page.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCRegistModel;
import com.valnetec.sdkmodel.CCSmsManager;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一键注册页面.
 */
public class CCPageRegisterAkey extends CCPage {

	/** 单例. */
	private static CCPageRegisterAkey mInstance;

	private CheckBox mEula;

	private RelativeLayout aKey;

	/**
	 * Hidden until a poll reports the phone as registered or bound. ePrompt2 is also a click
	 * target that returns to the previous page.
	 */
	private TextView ePrompt1, ePrompt2; // 失败原因显示

	/**
	 * Set from the ObtainMid reply and read when each poll runs, so a new registration replaces
	 * the mid that any pending poll would use.
	 */
	private String mMid = null;
	/**
	 * Created along with the page object, so it posts the runnable to the looper of the thread
	 * that built the page.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Reset to 1 only after the SMS is sent. It is raised after every poll whose error is neither
	 * zero nor one of the two phone codes.
	 */
	int mPollCount = 1; // 已轮询的次数

	/**
	 * This polls RegistMid after the SMS is sent. Errors 0, 12 and 15 end the polling. Other
	 * errors are retried every 2 seconds while fewer than 5 attempts have run. Each registration
	 * starts the count again at 1.
	 */
	final Runnable runnable = new Runnable() {
	    
	    public void run() {
	    	CCLog.d("repeat Number= "+mPollCount);
	        
	    		CCRegistModel.RegistMid(mMid,
						CCSystem.getInstance().getAppId(),
						new CCISDKHttpCallBackHandler() {
	    			@Override
					public void onCallBack(String result) {
						CCLog.d("RegistMid result"+result);
						
						// A reply without an error field is treated as DATA_ERROR rather than as
						// success. The reply is parsed again for data here and, in some branches
						// below, for res.
						int	error = CCUtil.parseModelReturn(result).optInt("error",CCResultUtil.DATA_ERROR);
						JSONObject data=CCUtil.parseModelReturn(result).optJSONObject("data"); 
						CCLog.d("RegistMid error= "+ error);
						
						if (error != 0
								&& error != CCResultUtil.PHONE_REGISTED
								&& error != CCResultUtil.PHONE_BINDED) { 
							// Errors 14 and 16 are handled only once retries are used up. Before
							// that they are retried like any other error. On attempt 5 any other
							// code is shown as it is.
							if (mPollCount < 5) {
								// mPollCount is raised only after this check. Runs with counts 1
								// to 4 schedule a retry, and the run at count 5 reports its error,
								// so five requests are made in all.
								handler.postDelayed(runnable, 2 * 1000);
							} else if (error == CCResultUtil.CAPTCHA_EXPIRED) {

								CCLog.d("RegistMid CAPTCHA_EXPIRED:" + error);
								 
								String res = CCUtil
										.parseModelReturn(result).optString(
												"res");
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("from", "OneClickRegist");
								params.put("res", res);
								CCAnalyse.onEvent("CMDRA_F", params, false);
								
								CCPageRegisterAkey.this.showErrorInfo(error);
								CCDialogUtil.loadingDismiss();
								
							} else if (error == CCResultUtil.PHONE_NOPWD) {
								CCLog.d("RegistMid PHONE_NOPWD :" + error);
								CCDialogUtil.loadingDismiss();
								String res = CCUtil
										.parseModelReturn(result).optString(
												"res");
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("from", "OneClickRegist");
								params.put("res", res);
								CCAnalyse.onEvent("CMDRA_F", params, false);
								
								// Passes the account's un, uid and mid from the reply's data to
								// the set-new-password page in TYPE_SET mode, so the user is led
								// to set a password rather than shown an error.
								Bundle param = new Bundle();
								param.putString( "un",  data.optString("un") );
								param.putString( "uid",  data.optString("uid"));
								param.putString( "mid",  data.optString("mid"));
								param.putInt("type", CCPageSetNewPassword.TYPE_SET);
								CCActivity.to("cc_page_set_new_password", param);
							} else {
								CCPageRegisterAkey.this.showErrorInfo(error);
								CCDialogUtil.loadingDismiss();
							}
							// Also runs after the final report, which leaves the count at 6 until
							// the next successful SMS resets it.
							mPollCount++;
						} else { 
							// These two codes log the failure and show the two prompt views
							// instead of an error dialog; ePrompt2 then offers the way back.
							if (error == CCResultUtil.PHONE_REGISTED
									|| error == CCResultUtil.PHONE_BINDED) {
								CCLog.d("RegistMid PHONE_REGISTED and PHONE_BINDED :"
										+ error);
								Map<String, Object> params = new HashMap<String, Object>();
								String res = CCUtil
										.parseModelReturn(result).optString(
												"res");
								params.put("from", "OneClickRegist");
								params.put("res", res);
								CCAnalyse.onEvent("CMDRA_F", params, false);

								// 显示失败原因
								if (ePrompt1 != null)
									ePrompt1.setVisibility(View.VISIBLE);
								if (ePrompt2 != null)
									ePrompt2.setVisibility(View.VISIBLE);
								CCDialogUtil.loadingDismiss();
							} else {

								CCDialogUtil.loadingDismiss();

								// The success page receives the phone number and initial password
								// from data. It reads the logged-in user only in its enter-game
								// click handler, not while it is set up.
								Bundle param = new Bundle();
								param.putString( "ph",  data.optString("ph") );
								param.putString( "pwd_init",  data.optString("pwd") );
								CCActivity.to("cc_page_regist_success", param);

								CCSystem.getInstance().saveLoginedUser(
										result);
								CCUser loginedUser = CCSystem.getInstance()
										.getLoginedUser();

								// 触媒统计uid
								String uid = loginedUser.getUid();
								CCAnalyse.setUid(uid);
								 
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("from", "OneClickRegist");
								 
								// ltp is "2" here, against "1" on the user-name registration page.
								params.put("ltp", "2");
								CCAnalyse.onEvent("CMDRA_S", params, false);
								Map<String, Object> params1 = new HashMap<String, Object>();
								params1.put("from", "OneClickRegist");
								 
								params1.put("ltp", "2");
								CCAnalyse.onEvent("CMDUNL_S", params1,
										false);

								 
							}
						}

					} 
						});
	    }
	};

	private CCPageRegisterAkey() {
	}

	public static CCPageRegisterAkey getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageRegisterAkey();
		}
		return mInstance;
	}

	@Override
	public void init() {
		super.init();

		// 进入一键注册页面
		CCAnalyse.onEvent("OKDIS", null, false);
		mEula = (CheckBox) mContentView.findViewById(mContext
				.getResources().getIdentifier("cb_accept_eula", "id",
						mContext.getPackageName()));
		aKey = (RelativeLayout) mContentView.findViewById(mContext
				.getResources().getIdentifier("key_regist", "id",
						mContext.getPackageName()));
		ePrompt1 = (TextView) mContentView
				.findViewById(mContext.getResources().getIdentifier(
						"e_Prompt_1", "id", mContext.getPackageName()));
		ePrompt2 = (TextView) mContentView
				.findViewById(mContext.getResources().getIdentifier(
						"e_Prompt_2", "id", mContext.getPackageName()));
		
		mWidgetsToRelease.add(mEula);
		mWidgetsToRelease.add(aKey);
		mWidgetsToRelease.add(ePrompt1);
		mWidgetsToRelease.add(ePrompt2);

		setButtonListener("key_regist");
		setButtonListener("cb_accept_eula");
		// 接受服务条款
		setButtonListener("tv_accept_eula");
		setButtonListener("bt_eula");
		// 用户注册
		setButtonListener("tv_regist_account");
		// 一键注册页的已有号码登录按钮
		setButtonListener("e_Prompt_2");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("key_regist")) {
			// 点击一键注册页的一键注册按钮
			CCAnalyse.onEvent("OKBAOK", null, false);
			RegistOneClick();
		} else if (id.equals("tv_accept_eula")) {
			mEula.setChecked(!mEula.isChecked());
		} else if (id.equals("tv_regist_account")) {
			// 点击一键注册页的用户注册按钮
			CCAnalyse.onEvent("OKBAAR", null, false);
			CCActivity.to("cc_page_regist_user", null);
		} else if (id.equals("bt_eula")) {
			CCActivity.to("cc_page_registration_agreement", null);

		} else if (id.equals("e_Prompt_2")) {
			// 点击一键注册页已有号码登录按钮，返回上一页
			CCAnalyse.onEvent("OKBAL", null, false);
			CCActivity.back();
		}
	}

	/** 一键注册. */

	private void RegistOneClick() {
		// As on the user-name page, an unchecked agreement ticks the box and stops here; the next
		// tap starts registration.
		if (!mEula.isChecked()) {
			showErrorInfo(CCResultUtil.NEED_ACCEPT_EULA);
			// 默认勾上
			mEula.setChecked(true);
		}else{
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_6"));
			// Step one obtains a mid. On an error reply only the loading dialog is closed, and no
			// SMS is sent.
			CCRegistModel.ObtainMid(CCSystem.getInstance().getAppId(),
					new CCISDKHttpCallBackHandler() {
						@Override
						public void onCallBack(String result) {
							if (foundModelError(result)) {
								CCLog.d("RegistMid ObtainMid foundModelError result : "
										+ result);
								CCDialogUtil.loadingDismiss();
							} else {
								JSONObject data = CCUtil.parseModelReturn(
										result).optJSONObject("data");
								mMid = data.optString("mid");
								CCLog.d("RegistMid ObtainMid succ, mid: " + mMid);
								// Step two sends the mid by SMS. Polling starts only when the SMS
								// manager answers "true".
								CCSmsManager.getInstance(mContext).sendMsg(
										mMid, new CCISDKHttpCallBackHandler() {
											@Override
											public void onCallBack(String result) {
												CCLog.d("RegistMid sendMsg result: "
														+ result);
												// A reply other than "true" or "false" takes neither
												// branch.
												if ("true".equals(result)) {
													// 发送短信成功，需延时2秒在发送注册请求
													mPollCount = 1;
													handler.postDelayed(runnable, 2 * 1000);

												} else if ("false".equals(result)) {
													jumpTo_cc_page_regist_failure();
												}
											}
										});
							}

						}
					});;	
		}
 }

	/**
	 * Logs the failure event with a fixed res of "-2", closes the loading dialog and opens the
	 * failure page. It is called only when the SMS send answers "false".
	 */
	private void jumpTo_cc_page_regist_failure() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("from", "OneClickRegist");
		params.put("res", "-2");
		CCAnalyse.onEvent("CMDRA_F", params, false);
		CCDialogUtil.loadingDismiss();
		CCActivity.to("cc_page_regist_failure", null);
		
	}

}
