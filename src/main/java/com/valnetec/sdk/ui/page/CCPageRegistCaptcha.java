/*
 * Collects a phone number and requests an SMS code, in one of three modes that init chooses on
 * every opening. getCaptcha checks the EULA box and CCUtil.CheckPhone, then calls ProauthpCode
 * with "1" in TYPE_PHONELOGIN mode and ProauthrCode otherwise. A successful reply opens
 * cc_page_verify_phone with the entered number. Analytics events are labelled by mode, and
 * TYPE_PHONELOGIN only records a failure event.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCLoginModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCDeviceMethod;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;

public class CCPageRegistCaptcha extends CCPage {

	public static final int TYPE_REGIST = 0;
	public static final int TYPE_FAIL = 1;
	public static final int TYPE_PHONELOGIN = 2;

	/**
	 * The single instance is reused, so mType and m_Phone persist between openings until init sets
	 * them again.
	 */
	private static CCPageRegistCaptcha mInstance = null;

	private CheckBox mEula;
	private EditText mPhone;
	private View m_Title;
	
	/**
	 * Read again inside the request callbacks, so it reflects the mode at the time the reply
	 * arrives.
	 */
	private int mType = TYPE_REGIST;

	private String m_Phone = "";
	public static CCPageRegistCaptcha getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageRegistCaptcha();
		}
		return mInstance;
	}

	/**
	 * Returns the mode chosen by the most recent init.
	 */
	public int getType(){
		return mType;
	}

	@Override
	public void init() {
		super.init();
		this.mEula = (CheckBox) this.mContentView.findViewById(mContext.getResources()
				.getIdentifier("cb_accept_eula", "id", mContext.getPackageName()));
		this.mPhone = (EditText) this.mContentView.findViewById(mContext.getResources()
				.getIdentifier("et_phone", "id", mContext.getPackageName()));
		mWidgetsToRelease.add(this.mEula);
		mWidgetsToRelease.add(this.mPhone);

		setButtonListener("et_phone");
		setButtonListener("bt_get_captcha");
		setButtonListener("cb_accept_eula");
		setButtonListener("tv_accept_eula");
		setButtonListener("bt_eula");
		setButtonListener("tv_regist_account");

		// The page mode is set on each opening: the one-click register page selects TYPE_FAIL, a
		// caller that passes process_type TYPE_PHONELOGIN (the entry page's and the register
		// page's login buttons) selects TYPE_PHONELOGIN, and any other caller gets TYPE_REGIST.
		if (getFromName().equals("cc_page_regist_akey")) {
			mType = TYPE_FAIL;
			CCAnalyse.onEvent("OFDIS", null, false);
		}else if(getProcessType() == TYPE_PHONELOGIN){
			mType = TYPE_PHONELOGIN;
			CCAnalyse.onEvent("PRDIS", null, false);
		}else {
			mType = TYPE_REGIST;
			CCAnalyse.onEvent("PRDIS", null, false);
			m_Title = mContentView.findViewById(mContext.getResources()
					.getIdentifier("title", "id", mContext.getPackageName()));
			m_Phone = CCDeviceMethod.getNativePhoneNumber(mContext);
			// "".equals runs first and is false for null, so the null check after it stops null
			// from reaching setText. The code is requested automatically only for a non-empty
			// device number on a cache=true opening.
			if (!"".equals(m_Phone)
					&& null != m_Phone && mIsCacheLogin) {
				mPhone.setText(m_Phone);
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("from", "PhoneVerifyRegist");
				CCAnalyse.onEvent("GVCBA", map, false);
				// getCaptcha still requires the EULA box and a valid number, so with an unticked
				// box this automatic request shows an error instead.
				getCaptcha();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String id = CCUtil.getWidgetName(mContext, v.getId());
		// The GVCBA event is recorded only in TYPE_FAIL and TYPE_REGIST modes. TYPE_PHONELOGIN
		// requests the code without it.
		if (id.equals("bt_get_captcha")) {
			if (mType == TYPE_FAIL) {
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("from", "OneClickRegistFailed");
				CCAnalyse.onEvent("GVCBA", map, false);
			}else if(mType == TYPE_REGIST){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("from", "PhoneVerifyRegist");
				CCAnalyse.onEvent("GVCBA", map, false);
			}
			getCaptcha();
		} else if (id.equals("tv_accept_eula")) {
			this.mEula.setChecked(!this.mEula.isChecked());
		} else if ("bt_eula".equalsIgnoreCase(id)) {
			CCActivity.to("cc_page_registration_agreement", null);
		} else if (id.equals("tv_regist_account")) {
			CCAnalyse.onEvent("PRBAAR", null, false);
			CCActivity.to("cc_page_user_login", null);
		}
	}

	@Override
	protected void setParam(Bundle param) {
		super.setParam(param);
		// Only the TYPE_REGIST branch of init reads this, to decide on the automatic code request.
		mIsCacheLogin = param.getBoolean("cache", false);
	}
	private boolean mIsCacheLogin = false;

	/**
	 * 获取验证码，首先判断签约是否选择
	 * 判断手机号
	 * 获取验证码
	 * mType==1为失败页面，mType==2为验证码登录，其余为注册页面
	 */
	private void getCaptcha()
    {
		// An unticked box produces an error and is ticked for the user, so the next attempt passes
		// this check.
		if(!this.mEula.isChecked()) {
			showErrorInfo(CCResultUtil.NEED_ACCEPT_EULA);
			this.mEula.setChecked(true);
		}else {
			final String phone = this.mPhone.getText().toString();
			int phError = CCUtil.CheckPhone(phone);
			// A non-zero CheckPhone result is shown as the error code, and no request is sent.
			if (phError != 0) {
				showErrorInfo(phError);
			} else {
				CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_1")); // captcha loading 1
				if (mType == TYPE_PHONELOGIN) {
					// 走验证码验证接口,其中 type=1走验证码登录
					CCLoginModel.ProauthpCode(phone, CCSystem.getInstance().getAppId(), "1",new CCISDKHttpCallBackHandler() {

						@Override
						public void onCallBack(String result) {
							CCDialogUtil.loadingDismiss();
							CCLog.d(result+"...PhoneVerifyRegist");
							if (CCPageRegistCaptcha.this.foundModelError(result)) {
								String res = CCUtil.parseModelReturn(result).optString("res");
								Map<String,Object> map = new HashMap<String,Object>();
								map.put("from", "PhoneVerifyRegist");
								map.put("res", res);
								CCAnalyse.onEvent("CMDGVC_F", map, false);
							}else {
								Bundle param = new Bundle();
								param.putString("phone", phone);
								// Both request paths pass CCPageVerifyPhone.TYPE_REGIST as the
								// type, whatever this page's mode is.
								param.putInt("type", CCPageVerifyPhone.TYPE_REGIST);
								CCActivity.to("cc_page_verify_phone", param);
							}
						}
					});
				}else {
					CCLoginModel.ProauthrCode(phone, CCSystem.getInstance().getAppId(),new CCISDKHttpCallBackHandler() {

						@Override
						public void onCallBack(String result) {
							CCDialogUtil.loadingDismiss();

							// No failure event is recorded when mType is TYPE_PHONELOGIN at reply
							// time.
							if (foundModelError(result)) {
								//失败
								if (mType == TYPE_FAIL) {
									String res = CCUtil.parseModelReturn(result).optString("res");
									Map<String,Object> map = new HashMap<String,Object>();
									map.put("from", "OneClickRegistFailed");
									map.put("res", res);
									CCAnalyse.onEvent("CMDGVC_F", map, false);
								}else if(mType == TYPE_REGIST){
									String res = CCUtil.parseModelReturn(result).optString("res");
									Map<String,Object> map = new HashMap<String,Object>();
									map.put("from", "PhoneVerifyRegist");
									map.put("res", res);
									CCAnalyse.onEvent("CMDGVC_F", map, false);
								}
							}else {
								//成功
								if (mType == TYPE_FAIL) {
									Map<String,Object> map = new HashMap<String,Object>();
									map.put("from", "OneClickRegistFailed");
									CCAnalyse.onEvent("CMDGVC_S", map, false);
								}else if(mType == TYPE_REGIST){
									Map<String,Object> map = new HashMap<String,Object>();
									map.put("from", "PhoneVerifyRegist");
									CCAnalyse.onEvent("CMDGVC_S", map, false);
								}

								// The number the user typed, captured as a final before the
								// request, is handed to the verify page.
								Bundle param = new Bundle();
								param.putString("phone", phone);
								param.putInt("type", CCPageVerifyPhone.TYPE_REGIST);
								CCActivity.to("cc_page_verify_phone", param);
							}
						}
					});
				}
            }
		}
    }

}
