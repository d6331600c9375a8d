/*
 * Sets or resets an account password, then logs in with the new password and reports the logged-in
 * user to the SDK caller. setParam supplies the account name, uid, mid and type; init binds the
 * views, labels the page by type and logs a display event chosen by mProcessType and the previous
 * page name. onClick validates the typed password and calls setPassword. setPassword chains two
 * requests: CCPersonalSettingsModel.ProPassword, and on its success CCLoginModel.LoginPassword. A
 * successful login saves the user, sends CCResult.RESULT_SUCCESS and shows a success dialog, and
 * each branch logs its own analytics event.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCResult;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCLoginModel;
import com.valnetec.sdkmodel.CCPersonalSettingsModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;

public class CCPageSetNewPassword extends CCPage {
	private static CCPageSetNewPassword mInstance;
	private TextView mWarning;
	private TextView mUn;
	private EditText mPwd;
	private Button mEnterGame;
	private CheckBox mShowPwd;
	private TextView mShowPwdText;
	/**
	 * Account name shown on the page and used for login; setParam fills it from "un", or from "ph"
	 * when "un" is empty.
	 */
	private String mStrUn;
	/**
	 * Together with mStrMid, sent to ProPassword to identify the account whose password changes.
	 */
	private String mStrUid;
	private String mStrMid;
	/**
	 * Either TYPE_SET or TYPE_RESET; it picks the button label, the warning visibility and the
	 * loading texts.
	 */
	private int mType;
	
	public static final int TYPE_SET = 0;
	public static final int TYPE_RESET = 1;
	
	public static CCPageSetNewPassword getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageSetNewPassword();
		}
		return mInstance;
	}
	
	public CCPageSetNewPassword() {
		super();
	}
	
	public void init() {
		super.init();
		// mProcessType comes from the base page and only picks which display event is logged; an
		// unmatched value logs nothing.
		if (mProcessType == PROCESS_RESET_PWD) {
			CCAnalyse.onEvent("RPSNDIS", null, false);
		} else if (mProcessType == PROCESS_REGIST_1CLICK) {
			
			if (getFromName().equals("cc_page_regist_akey")) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("from", "OneClickRegist");
				CCAnalyse.onEvent("SPDIS", params, false);
			} else if (getFromName().equals("cc_page_regist_failure")) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("from", "OneClickRegistFailed");
				CCAnalyse.onEvent("SPDIS", params, false);
			} else if (getFromName().equals("cc_page_verify_phone")) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("from", "OneClickRegistFailed");
				CCAnalyse.onEvent("SPDIS", params, false);
			}
		} else if (mProcessType == PROCESS_REGIST_CAPTCHA) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("from", "PhoneVerifyRegist");
			CCAnalyse.onEvent("SPDIS", params, false);
		}
		mWarning = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("tv_warning", "id", mContext.getPackageName()));
		mUn = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("tv_un", "id", mContext.getPackageName()));
		mPwd = (EditText) mContentView.findViewById(mContext.getResources().getIdentifier("et_pwd", "id", mContext.getPackageName()));
		mEnterGame = (Button) mContentView.findViewById(mContext.getResources().getIdentifier("bt_pwd", "id", mContext.getPackageName()));
		mShowPwd = (CheckBox) mContentView.findViewById(mContext.getResources().getIdentifier("cb_show_pwd", "id", mContext.getPackageName()));
		mShowPwdText = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("tv_show_pwd", "id", mContext.getPackageName()));
		mWidgetsToRelease.add(mWarning);
		mWidgetsToRelease.add(mUn);
		mWidgetsToRelease.add(mPwd);
		mWidgetsToRelease.add(mEnterGame);
		mWidgetsToRelease.add(mShowPwd);
		mWidgetsToRelease.add(mShowPwdText);
		
		setButtonListener("et_pwd");
		setButtonListener("bt_pwd");
		setButtonListener("cb_show_pwd");
		setButtonListener("tv_show_pwd");
		
		// Shows whatever mStrUn holds at this point, so setParam must already have run for the
		// name to appear.
		mUn.setText(mStrUn);
		// For a reset the warning is hidden and the button text comes from cc_set_new_password_6;
		// TYPE_SET keeps the layout's own text.
		if(mType == TYPE_RESET) {
			mWarning.setVisibility(View.GONE);
			String s = CCUtil.getResString(mContext, "cc_set_new_password_6");
			mEnterGame.setText(s);
		}
	}
	
	public void onClick(View v) {
		super.onClick(v);
		String id = CCUtil.getWidgetName(mContext, v.getId());
		// The checkbox and its label both toggle password visibility through the same helper.
		if(id.equals("cb_show_pwd") || id.equals("tv_show_pwd")) {
			CCUtil.onClickShowPwd(v, mShowPwd, mShowPwdText, mPwd);
		} else if(id.equals("bt_pwd")) {
			if (mProcessType == PROCESS_RESET_PWD) {
				CCAnalyse.onEvent("RPNBA", null, false);
			} else if (mProcessType == PROCESS_REGIST_1CLICK) {
				
				if (getFromName().equals("cc_page_regist_akey")) {
					CCAnalyse.onEvent("OKSPBAEG", null, false);
				} else if (getFromName().equals("cc_page_regist_failure")) {
					CCAnalyse.onEvent("OFSPBAEG", null, false);
				} else if (getFromName().equals("cc_page_verify_phone")) {
					CCAnalyse.onEvent("OFSPBAEG", null, false);
				}
			} else if (mProcessType == PROCESS_REGIST_CAPTCHA) {
				CCAnalyse.onEvent("PRSPBAEG", null, false);
			}
			// Checks run in order on the trimmed text: "" gives PASSWORD_EMPTY, "abc12" (5 chars)
			// gives PASSWORD_LENGTH_ERROR, then any nonzero CheckPassWordChar gives
			// PASSWORD_INVALID. "  abc123  " trims to six characters, passes the length check, and
			// the trimmed value is what gets sent.
			String pwd = mPwd.getText().toString().trim();
			if(TextUtils.isEmpty(pwd)) {
				showErrorInfo(CCResultUtil.PASSWORD_EMPTY);
			} else if(pwd.length() < 6) {
				showErrorInfo(CCResultUtil.PASSWORD_LENGTH_ERROR);
			} else if(CCUtil.CheckPassWordChar(pwd) != 0) {
				showErrorInfo(CCResultUtil.PASSWORD_INVALID);
			} else {
				setPassword(pwd);
			}
		}
	}
	
	/**
	 * Bundle.getInt returns 0 when "type" is absent, which equals TYPE_SET, so a bundle without a
	 * type is treated as a first-time set.
	 */
	protected void setParam(Bundle param) {
		super.setParam(param);
		mStrUn = param.getString("un");
		// Accounts without a user name fall back to the phone number, which then also decides the
		// login type in setPassword.
		if(TextUtils.isEmpty(mStrUn)) {
			mStrUn = param.getString("ph");
		}
		mStrUid = param.getString("uid");
		mStrMid = param.getString("mid");
		mType = param.getInt("type");
	}
	
	private void setPassword(final String pwd) {
		// The loading text differs for set and reset; it is dismissed first in the callback.
		CCDialogUtil.loading(mType == TYPE_SET ? CCUtil.getResString(mContext, "cc_loading_8") : CCUtil.getResString(mContext, "cc_loading_7"));
		CCPersonalSettingsModel.ProPassword(mStrUid, mStrMid, pwd, CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {
			
			@Override
			public void onCallBack(String result) {
				CCDialogUtil.loadingDismiss();
				// On failure only the "res" field of the response is logged; no login is tried and
				// the page stays open.
				if(foundModelError(result)) {
					if (mProcessType == PROCESS_RESET_PWD) {
						String res = CCUtil.parseModelReturn(result).optString("res");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("res", res);
						CCAnalyse.onEvent("RPCMDRP_F", params, false);
					} else if (mProcessType == PROCESS_REGIST_1CLICK) {
						
						if (getFromName().equals("cc_page_regist_akey")) {
							String res = CCUtil.parseModelReturn(result).optString("res");
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("res", res);
							params.put("from", "OneClickRegist");
							CCAnalyse.onEvent("CMDSP_F", params, false);
						} else if (getFromName().equals("cc_page_regist_failure")) {
							String res = CCUtil.parseModelReturn(result).optString("res");
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("res", res);
							params.put("from", "OneClickRegistFailed");
							CCAnalyse.onEvent("CMDSP_F", params, false);
						} else if (getFromName().equals("cc_page_verify_phone")) {
							String res = CCUtil.parseModelReturn(result).optString("res");
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("res", res);
							params.put("from", "OneClickRegistFailed");
							CCAnalyse.onEvent("CMDSP_F", params, false);
						}
					} else if (mProcessType == PROCESS_REGIST_CAPTCHA) {
						String res = CCUtil.parseModelReturn(result).optString("res");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("res", res);
						params.put("from", "PhoneVerifyRegist");
						CCAnalyse.onEvent("CMDSP_F", params, false);
					}
				} else {
					if (mProcessType == PROCESS_RESET_PWD) {
						CCAnalyse.onEvent("RPCMDRP_S", null, false);
					} else if (mProcessType == PROCESS_REGIST_1CLICK) {
						
						if (getFromName().equals("cc_page_regist_akey")) {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("from", "OneClickRegist");
							CCAnalyse.onEvent("CMDSP_S", params, false);
						} else if (getFromName().equals("cc_page_regist_failure")) {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("from", "OneClickRegistFailed");
							CCAnalyse.onEvent("CMDSP_S", params, false);
						} else if (getFromName().equals("cc_page_verify_phone")) {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("from", "OneClickRegistFailed");
							CCAnalyse.onEvent("CMDSP_S", params, false);
						}
					} else if (mProcessType == PROCESS_REGIST_CAPTCHA) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("from", "PhoneVerifyRegist");
						CCAnalyse.onEvent("CMDSP_S", params, false);
					}
					// login
					String loginningText;
					if(mType == TYPE_SET) {
						loginningText = CCUtil.getResString(mContext, "cc_loading_10");
					} else {
						loginningText = CCUtil.getResString(mContext, "cc_loading_9");
					}
					// A second loading dialog covers the login request; the first was dismissed at
					// the top of this callback.
					CCDialogUtil.loading(loginningText, CCUtil.getResString(mContext, "cc_loading_3"));
					// Login type is 2 when mStrUn passes CheckPhone and 1 otherwise. For example,
					// an account with no "un" whose valid "ph" was copied into mStrUn logs in with
					// type 2.
					boolean isPhone = CCUtil.CheckPhone(mStrUn) == 0;
					int loginType = isPhone ? 2 : 1;
					CCLoginModel.LoginPassword(mStrUn, pwd, loginType, CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {
						
						@Override
						public void onCallBack(String result) {
							CCDialogUtil.loadingDismiss();
							// A login failure is logged only for the reset process; the
							// registration processes log nothing here.
							if(foundModelError(result)) {
								if(mProcessType == PROCESS_RESET_PWD) {
									String res = CCUtil.parseModelReturn(result).optString("res");
									Map<String, Object> params = new HashMap<String, Object>();
									params.put("from", "ResetPassword");
									params.put("res", res);
									CCAnalyse.onEvent("CMDUNL_F", params, false);
								}
							} else {
								// The raw response must be saved first, because getLoginedUser on
								// the next line reads the user back from CCSystem.
								CCSystem.getInstance().saveLoginedUser(result);
								CCUser loginedUser = CCSystem.getInstance().getLoginedUser();
								String uid = loginedUser.getUid();
								CCAnalyse.setUid(uid);
								if (mProcessType == PROCESS_RESET_PWD) {
									// Only the reset process reads ltp from the response's "data"
									// object; the registration branches log a fixed 2.
									String ltp = CCUtil.parseModelReturn(result).optJSONObject("data").optString("ltp");
									Map<String, Object> params = new HashMap<String, Object>();
									params.put("from", "ResetPassword");
									params.put("ltp", ltp);
									CCAnalyse.onEvent("CMDUNL_S", params, false);
								} else if (mProcessType == PROCESS_REGIST_1CLICK) {
									
									if (getFromName().equals("cc_page_regist_akey")) {
										Map<String, Object> params = new HashMap<String, Object>();
										params.put("from", "OneClickRegist");
										params.put("ltp", 2);
										CCAnalyse.onEvent("CMDUNL_S", params, false);
									} else if (getFromName().equals("cc_page_regist_failure")) {
										Map<String, Object> params = new HashMap<String, Object>();
										params.put("from", "OneClickRegistFailed");
										params.put("ltp", 2);
										CCAnalyse.onEvent("CMDUNL_S", params, false);
									} else if (getFromName().equals("cc_page_verify_phone")) {
										Map<String, Object> params = new HashMap<String, Object>();
										params.put("from", "OneClickRegistFailed");
										params.put("ltp", 2);
										CCAnalyse.onEvent("CMDUNL_S", params, false);
									}
								} else if (mProcessType == PROCESS_REGIST_CAPTCHA) {
									Map<String, Object> params = new HashMap<String, Object>();
									params.put("from", "PhoneVerifyRegist");
									params.put("ltp", 2);
									CCAnalyse.onEvent("CMDUNL_S", params, false);
								}
								String s;
								// The success message names the user by user name, or by phone
								// when the user name is empty.
								if(TextUtils.isEmpty(loginedUser.getUn())) {
									s = loginedUser.getPh();
								} else {
									s = loginedUser.getUn();
								}
								// The SDK caller gets the success result and user object before
								// the success dialog is shown.
								CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, loginedUser);
								CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2")+s,  CCUtil.getResString(mContext, "cc_loading_11"));
							}
						}
					});
				}
			}
		});
	}

}
