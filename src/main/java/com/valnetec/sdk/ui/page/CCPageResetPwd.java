/*
 * Runs the first step of a password reset: the user enters a phone number and asks for a
 * verification code. init binds the EULA checkbox and phone field, then registers click handling
 * for four widgets by resource name. onClick routes taps by widget name to either the code request
 * or an external link. getCaptcha checks the number, shows a loading dialog and calls
 * CCLoginModel.ProauthpCode; on success it opens cc_page_verify_phone with the phone and
 * CCPageVerifyPhone.TYPE_RESET, and analytics events are logged on display, on tap and on each
 * outcome.
 */
package com.valnetec.sdk.ui.page;

import android.content.Intent;
import android.net.Uri;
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

import java.util.HashMap;
import java.util.Map;

public class CCPageResetPwd extends CCPage {
	private static CCPageResetPwd mInstance;
	private CheckBox mEula;
	private EditText mPhone;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static CCPageResetPwd getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageResetPwd();
		}
		return mInstance;
	}
	
	public CCPageResetPwd() {
		super();
	}
	
	public void init() {
		super.init();
		CCAnalyse.onEvent("RPDIS", null, false);
		// Views are found through getIdentifier by resource name, not through compiled R ids.
		mEula = (CheckBox) mContentView.findViewById(mContext.getResources().getIdentifier("cb_accept_eula", "id", mContext.getPackageName()));
		mPhone = (EditText) mContentView.findViewById(mContext.getResources().getIdentifier("et_phone", "id", mContext.getPackageName()));
		// Listing the views in the base page's mWidgetsToRelease hands them to CCPage's release
		// handling.
		mWidgetsToRelease.add(mEula);
		mWidgetsToRelease.add(mPhone);
		
		// set listener
		setButtonListener("et_phone");
		setButtonListener("bt_get_captcha");
		setButtonListener("bt_eula");
		setButtonListener("tv_click_here");
	}
	
	public void onClick(View v) {
		super.onClick(v);
		// Compares resource entry names, so these strings must match the names given to
		// setButtonListener.
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if(id.equals("bt_get_captcha")) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("from", "ResetPassword");
			CCAnalyse.onEvent("GVCBA", params, false);
			getCaptcha();
		} else if(id.equals("tv_click_here")) {
			CCAnalyse.onEvent("RPBACH", null, false);
			Uri uri;
			// The URL to open comes from the string resource cc_set_new_password_7 and is launched
			// from the current activity.
			uri = Uri.parse(CCUtil.getResString(mContext, "cc_set_new_password_7"));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			CCActivity.getCurrent().startActivity(it); 
		}
	}

	private void getCaptcha() {
		final String phone = mPhone.getText().toString();
		// A nonzero CheckPhone result is an error code passed to showErrorInfo; the request is
		// sent only when it returns 0.
		int phError = CCUtil.CheckPhone(phone);
		if(phError != 0) {
			showErrorInfo(phError);
		} else {
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_1"));
			CCLoginModel.ProauthpCode(phone, CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {
				
				@Override
				public void onCallBack(String ret) {
					// The loading dialog shown before the request is dismissed first, on both the
					// failure and the success path.
					CCDialogUtil.loadingDismiss();
					CCLog.d(ret);
					if(foundModelError(ret)) {
						String res = CCUtil.parseModelReturn(ret).optString("res");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("from", "ResetPassword");
						params.put("res", res);
						CCAnalyse.onEvent("CMDGVC_F", params, false);
					} else {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("from", "ResetPassword");
						CCAnalyse.onEvent("CMDGVC_S", params, false);
						// The verify page gets the phone typed here plus TYPE_RESET, so it knows
						// the flow is a reset.
						Bundle param = new Bundle();
						param.putString("phone", phone);
						param.putInt("type", CCPageVerifyPhone.TYPE_RESET);
						CCActivity.to("cc_page_verify_phone", param);
					}
				}
			});
		}
	}
}
