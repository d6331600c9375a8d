/*
 * Binds a phone number to a guest account. When the agreement box is ticked and CCUtil.CheckPhone
 * accepts the number, getCaptcha asks CCLoginModel.ProauthrCode for a code. On success it opens
 * cc_page_verify_phone with the phone and TYPE_BIND. Skip and close both report RESULT_SUCCESS for
 * the current user and show a success dialog. Analytics events tag each step with
 * from=GuestBindPhone.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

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
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：游客手机号绑定
 */
public class CCPageGuestBind extends CCPage {
	private static CCPageGuestBind mInstance;
	private CheckBox mEula;
	private EditText mPhone;
	private Button mSkipBtn, mBindBtn;
	private View m_Title;

	public static CCPageGuestBind getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageGuestBind();
		}
		return mInstance;
	}

	@Override
	public void init() {
		super.init();
		mEula = (CheckBox) mContentView.findViewById(mContext.getResources().getIdentifier("cb_accept_eula", "id", mContext.getPackageName()));
		mPhone = (EditText) mContentView.findViewById(mContext.getResources().getIdentifier("et_phone", "id", mContext.getPackageName()));
		mSkipBtn = (Button) mContentView.findViewById(mContext.getResources().getIdentifier("ed_skip", "id", mContext.getPackageName()));
		mBindBtn = (Button) mContentView.findViewById(mContext.getResources().getIdentifier("ed_confirm", "id", mContext.getPackageName()));

		mWidgetsToRelease.add(mEula);
		mWidgetsToRelease.add(mPhone);
		mWidgetsToRelease.add(mSkipBtn);
		mWidgetsToRelease.add(mBindBtn);

		// et_phone and cb_accept_eula have no branch in onClick; their listeners only make taps
		// clear any shown error.
		setButtonListener("et_phone");
		setButtonListener("ed_skip");
		setButtonListener("ed_confirm");
		setButtonListener("cb_accept_eula");
		setButtonListener("tv_accept_eula");
		setButtonListener("bt_eula");// 查看游戏服务协议入口

		m_Title = mContentView.findViewById(mContext.getResources().getIdentifier("title", "id", mContext.getPackageName()));
		int backId = mContext.getResources().getIdentifier("btn_back", "id", mContext.getPackageName());
		// Hides the back button in the title; the title must contain btn_back.
		m_Title.findViewById(backId).setVisibility(View.INVISIBLE);
		CCAnalyse.onEvent("BINDPH", null, false);
	}

	@Override
	protected void setParam(Bundle param) {
		super.setParam(param);
	}

	@Override
	public void onClick(View v) {
		if (mAutoHideErrorTimer != null && autoHideError != null) {
			mAutoHideErrorTimer.removeCallbacks(autoHideError);
		}
		if (mErrorInfoText != null) {
			CCLog.d("onClick hideErrorInfo");
			mErrorInfoText.setVisibility(View.INVISIBLE);
		}
		if (mErrorInfoPage != null) {
			CCLog.d("onClick hideErrorInfo");
			mErrorInfoPage.setVisibility(View.INVISIBLE);
		}
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("btn_back")) {
			onBack();
		} else if (id.equals("ed_confirm")) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("from", "GuestBindPhone");
			CCAnalyse.onEvent("GVCBA", params, false);
			getCaptcha();
		} else if (id.equals("ed_skip") || id.equals("btn_close")) {
			CCUser user = CCSystem.getInstance().getLoginedUser();
			// Falls back to the phone when the user name is empty, so a guest with un empty and a
			// phone set is greeted by the phone.
			String name = TextUtils.isEmpty(user.getUn()) ? user.getPh() : user.getUn();
			CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, user);// 回调：0
			CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2") + name, CCUtil.getResString(mContext, "cc_loading_11"));
		} else if (id.equals("tv_accept_eula")) {
			// Tapping the agreement text toggles the box, the same as tapping the box itself.
			mEula.setChecked(!mEula.isChecked());
		} else if ("bt_eula".equalsIgnoreCase(id)) {
			CCActivity.to("cc_page_registration_agreement", null);
		}
	}

	private void getCaptcha() {
		// An unticked box shows NEED_ACCEPT_EULA and ticks itself, so the next confirm tap gets
		// past this check.
		if (!mEula.isChecked()) {
			showErrorInfo(CCResultUtil.NEED_ACCEPT_EULA);
			mEula.setChecked(true);
			return;
		}
		final String phone = mPhone.getText().toString();
		// CheckPhone returns 0 for an accepted number; otherwise its code is shown as is.
		int phError = CCUtil.CheckPhone(phone);
		if (phError != 0) {
			showErrorInfo(phError);
		} else {
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_1"));
			CCLoginModel.ProauthrCode(phone, CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {
				@Override
				public void onCallBack(String ret) {
					CCDialogUtil.loadingDismiss();
					// foundModelError has already shown the error; the res field only goes to
					// analytics.
					if (foundModelError(ret)) {
						String res = CCUtil.parseModelReturn(ret).optString("res");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("from", "GuestBindPhone");
						params.put("res", res);
						CCAnalyse.onEvent("CMDGVC_F", params, false);
						return;
					} else {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("from", "GuestBindPhone");
						CCAnalyse.onEvent("CMDGVC_S", params, false);
						// 短信发送成功
						Bundle param = new Bundle();
						// The same phone that requested the code is passed on, with TYPE_BIND, to
						// the verification page.
						param.putString("phone", phone);
						param.putInt("type", CCPageVerifyPhone.TYPE_BIND);
						CCActivity.to("cc_page_verify_phone", param);
					}
				}
			});
		}
	}

}
