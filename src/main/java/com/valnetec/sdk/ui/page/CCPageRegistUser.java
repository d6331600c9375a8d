/*
 * Registers an account from a user name and password the user types, and logs the new user in on
 * success. init binds the widgets and click targets. onClick dispatches by widget resource name to
 * password visibility, the agreement checkbox or agreement page, the login pages, or onRegist.
 * onRegist validates the input locally and only then calls CCRegistModel.RegistUnPwd. Its callback
 * stores the returned user in CCSystem, reports the uid to analytics, and ends with the SDK
 * success callback and a success dialog.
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
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCResult;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCRegistModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCDeviceMethod;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;

public class CCPageRegistUser extends CCPage {

	/**
	 * A single page object is reused, so its widget fields are looked up again by each init.
	 */
	private static CCPageRegistUser mInstance;

	/** 用户名. */
	private EditText mUn;
	/** 密码. */
	private EditText mPwd;

	/** 显示密码CheckBox. */
	private CheckBox mShowPwd;
	/** 显示密码TextView. */
	private TextView mShowPwdText;

	/** 注册按钮. */
	private Button mRegist;

	/** 接受服务条款. */
	private CheckBox mEula;
	/** 用户登陆. */
	private TextView mLogin;

	/** 获取单例. */
	public static CCPageRegistUser getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageRegistUser();
		}
		return mInstance;
	}

	@Override
	public void init() {
		super.init();

		// 进入注册页面
		CCAnalyse.onEvent("URDIS", null, false);

		mUn = (EditText) mContentView.findViewById(mContext.getResources()
				.getIdentifier("et_un", "id", mContext.getPackageName()));
		mPwd = (EditText) mContentView.findViewById(mContext.getResources()
				.getIdentifier("ed_pwd", "id", mContext.getPackageName()));
		mShowPwd = (CheckBox) mContentView.findViewById(mContext
				.getResources().getIdentifier("cb_show_pwd", "id",
						mContext.getPackageName()));
		mShowPwdText = (TextView) mContentView.findViewById(mContext
				.getResources().getIdentifier("tv_show_pwd", "id",
						mContext.getPackageName()));
		mRegist = (Button) mContentView.findViewById(mContext
				.getResources().getIdentifier("bt_regist", "id",
						mContext.getPackageName()));
		mEula = (CheckBox) mContentView.findViewById(mContext
				.getResources().getIdentifier("cb_eula", "id",
						mContext.getPackageName()));
		mLogin = (TextView) mContentView.findViewById(mContext
				.getResources().getIdentifier("tv_login", "id",
						mContext.getPackageName()));

		mWidgetsToRelease.add(mUn);
		mWidgetsToRelease.add(mPwd);
		mWidgetsToRelease.add(mShowPwd);
		mWidgetsToRelease.add(mShowPwdText);
		mWidgetsToRelease.add(mRegist);
		mWidgetsToRelease.add(mEula);
		mWidgetsToRelease.add(mLogin);

		setButtonListener("et_phone");
		setButtonListener("ed_pwd");
		setButtonListener("cb_show_pwd");
		setButtonListener("tv_show_pwd");
		setButtonListener("bt_regist");
		setButtonListener("cb_eula");
		setButtonListener("tv_eula");
		setButtonListener("bt_eula");
		setButtonListener("tv_login");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Widgets are told apart by their resource entry name, which matches the names passed to
		// setButtonListener in init.
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("cb_show_pwd") || id.equals("tv_show_pwd")) {
			CCUtil.onClickShowPwd(v, mShowPwd, mShowPwdText, mPwd);
		} else if (id.equals("tv_eula")) {
			// Tapping the label beside the agreement checkbox toggles it, as tapping the box does.
			mEula.setChecked(!mEula.isChecked());
		} else if (id.equals("bt_eula")) {
			CCActivity.to("cc_page_registration_agreement", null);
		} else if (id.equals("tv_login")) {
			// 点击用户注册页的登陆按钮跳转到登陆页
			CCAnalyse.onEvent("URBAL", null, false);
			// 判断是否需要发送短信
			if (CCDeviceMethod.isSimAvailable(mContext)
					&& CCUtil.getSendSms(mContext)) {
				// Reached when a SIM is available and SMS sending is enabled. Otherwise the
				// captcha page opens with TYPE_PHONELOGIN so that it runs its phone-login flow.
				CCActivity.to("cc_page_user_login_akey", null);
			} else {
				Bundle param = new Bundle();
				param.putInt("process_type", CCPageRegistCaptcha.TYPE_PHONELOGIN);
				CCActivity.to("cc_page_regist_captcha", param);
			}
		} else if (id.equals("bt_regist")) {
			// 点击用户注册页的注册按钮
			CCAnalyse.onEvent("URBAR", null, false);
			onRegist();
		}
	}

	/** 用户名注册. */
	private void onRegist() {
		// Both fields are trimmed first, so a user name made only of spaces counts as empty.
		String un = mUn.getText().toString().trim();
		String pwd = mPwd.getText().toString().trim();
		// An unchecked agreement stops the registration and ticks the box, so the next tap on
		// register goes on to the field checks.
		if (!mEula.isChecked()) {
			showErrorInfo(CCResultUtil.NEED_ACCEPT_EULA);
			// 默认勾上
			mEula.setChecked(true);
		} else if (TextUtils.isEmpty(un) || TextUtils.isEmpty(pwd)) {
			showErrorInfo(CCResultUtil.UN_PWD_EMPTY);
		} else if (un.length() < 4
				|| CCUtil.CheckUserNameChar(un) != 0) {

			// A user name needs at least four characters and must pass CheckUserNameChar. For
			// example, "abc" fails on length before the password is looked at.
			showErrorInfo(CCResultUtil.USERNAME_INVALID);
		}else if(pwd.length()<6){
			// The same password rules as on the registration success page: at least six characters
			// after trimming, and a zero result from CheckPassWordChar.
			showErrorInfo(CCResultUtil.PASSWORD_LENGTH_ERROR);
		}else if (CCUtil.CheckPassWordChar(pwd)!=0) {
			showErrorInfo(CCResultUtil.PASSWORD_INVALID);
		} else {
			// The loading dialog is closed first thing in the callback, on both outcomes.
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_1"));
			CCRegistModel.RegistUnPwd(un, pwd, CCSystem.getInstance()
					.getAppId(), new CCISDKHttpCallBackHandler() {
				@Override
				public void onCallBack(String result) {
					CCDialogUtil.loadingDismiss();
					if (foundModelError(result)) {
						String res = CCUtil.parseModelReturn(result)
								.optString("res");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("from", "UserRegist");
						params.put("res", res);
						CCAnalyse.onEvent("CMDRA_F", params, false);

					} else {
						// getLoginedUser is read only after saveLoginedUser has stored the raw
						// reply, so the uid and name below come from that stored reply.
						CCSystem.getInstance().saveLoginedUser(result);

						CCUser loginedUser = CCSystem.getInstance()
								.getLoginedUser();

						// 触媒统计uid
						String uid = loginedUser.getUid();
						CCAnalyse.setUid(uid);

						Map<String, Object> params = new HashMap<String, Object>();
						params.put("from", "UserRegist");
						// ltp is "1" here, while the one-key page sends "2" with the same two
						// events.
						params.put("ltp", "1");
						CCAnalyse.onEvent("CMDRA_S", params, false);
						Map<String, Object> params1 = new HashMap<String, Object>();
						params1.put("from", "UserRegist");
						params1.put("ltp", "1");
						CCAnalyse.onEvent("CMDUNL_S", params1, false);
						String s = TextUtils.isEmpty(loginedUser.getUn()) ? loginedUser
								.getPh() : loginedUser.getUn();
						// The SDK is told of the success before the dialog opens. The dialog shows
						// the user name, or the phone number when the user name is empty.
						CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, loginedUser);
						CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2") + s,
								CCUtil.getResString(mContext, "cc_loading_11"));
					}
				}
			});
		}
	}
}
