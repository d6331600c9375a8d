/*
 * Shows the phone number and initial password passed in through setParam after a registration or a
 * guest binding, and lets the user keep that password or replace it before entering the game.
 * setParam stores the values and the page type. init binds the widgets and fills the two text
 * views; for TYPE_BIND it also retitles the page and logs a different display event. The
 * enter-game tap validates the password field. It then reports success at once, or first changes
 * the password through CCPersonalSettingsModel and reports success in that callback. Both paths
 * end with the same SDK callback and success dialog.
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
import com.valnetec.sdkmodel.CCPersonalSettingsModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册成功页面.
 */
public class CCPageRegistSuccess extends CCPage {
	/**
	 * Page types read from the "type" parameter. TYPE_BIND switches the title and every analytics
	 * event name to the binding variants.
	 */
	public static final int TYPE_DEF = 0;
	public static final int TYPE_BIND = 1;

	/**
	 * The same page object is reused each time it is shown, so the fields below keep their last
	 * values until setParam replaces them.
	 */
	private static CCPageRegistSuccess mInstance;

	/** 手机号. */
	private TextView mPh;
	/** 初始密码. */
	private TextView mPwdInit;
	/** 密码. */
	private EditText mPwd;

	/** 显示密码CheckBox. */
	private CheckBox mShowPwd;
	/** 显示密码TextView. */
	private TextView mShowPwdText;

	/** 进入游戏按钮. */
	private Button mEnterGame;

	/** 手机号. */
	private String mStrPh;

	/** 初始密码. */
	private String mStrPwdInit;

	private int mType;

	/** 获取单例. */
	public static CCPageRegistSuccess getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageRegistSuccess();
		}
		return mInstance;
	}

	public CCPageRegistSuccess() {
		mType = TYPE_DEF;
	}

	@Override
	public void init() {
		super.init();

		mPh = (TextView) mContentView.findViewById(mContext.getResources()
				.getIdentifier("tv_un", "id", mContext.getPackageName()));
		mPwdInit = (TextView) mContentView.findViewById(mContext.getResources()
				.getIdentifier("tv_pwd_init", "id", mContext.getPackageName()));
		mPwd = (EditText) mContentView.findViewById(mContext.getResources()
				.getIdentifier("et_pwd", "id", mContext.getPackageName()));

		mEnterGame = (Button) mContentView.findViewById(mContext
				.getResources().getIdentifier("bt_enter_game", "id",
						mContext.getPackageName()));

		mShowPwd = (CheckBox) mContentView.findViewById(mContext
				.getResources().getIdentifier("cb_show_pwd", "id",
						mContext.getPackageName()));
		mShowPwdText = (TextView) mContentView.findViewById(mContext
				.getResources().getIdentifier("tv_show_pwd", "id",
						mContext.getPackageName()));

		mWidgetsToRelease.add(mPh);
		mWidgetsToRelease.add(mPwdInit);
		mWidgetsToRelease.add(mPwd);
		mWidgetsToRelease.add(mEnterGame);
		mWidgetsToRelease.add(mShowPwd);
		mWidgetsToRelease.add(mShowPwdText);

		setButtonListener("et_pwd");
		setButtonListener("bt_enter_game");
		setButtonListener("cb_show_pwd");
		setButtonListener("tv_show_pwd");

		// Shows the values last stored by setParam, so setParam has to run before init for them to
		// appear here.
		mPh.setText(mStrPh);
		mPwdInit.setText(mStrPwdInit);

		if (mType == TYPE_BIND) {
			String s = CCUtil.getResString(mContext, "cc_user_bind_success");

			View titleBar = mContentView.findViewById(mContext
					.getResources().getIdentifier("title", "id",
							mContext.getPackageName()));
			int titleId = mContext.getResources().getIdentifier("tv_title", "id",
					mContext.getPackageName());
			// The title text view is looked up inside the title bar view, not in the whole content
			// view.
			TextView title = (TextView) titleBar.findViewById(titleId);
			title.setText(s);

			// 来自游客去绑定
			CCAnalyse.onEvent("GBPSDIS", null, false);
		} else {
			CCAnalyse.onEvent("RSDIS", null, false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String id = CCUtil.getWidgetName(mContext, v.getId());

		if (id.equals("cb_show_pwd") || id.equals("tv_show_pwd")) {
			CCUtil.onClickShowPwd(v, mShowPwd, mShowPwdText, mPwd);
		} else if (id.equals("bt_enter_game")) {
			if (mType == TYPE_BIND) {
				// 绑定成功弹框点击“进入游戏”
				CCAnalyse.onEvent("BPBAEG", null, false);
			} else {
				// 注册成功点击“进入游戏”
				CCAnalyse.onEvent("RSBAEG", null, false);
			}

			// An empty field means the user keeps the initial password. The text is trimmed only
			// after that check, so a field of spaces is not replaced: "   " trims to "" and gives
			// PASSWORD_EMPTY.
			String pwd = mPwd.getText().toString();
			if (pwd.equals("")) {
				pwd = mStrPwdInit;
			}
			pwd = pwd.trim();
			if (pwd.length() == 0) {
				showErrorInfo(CCResultUtil.PASSWORD_EMPTY);
			} else if (pwd.length() < 6) {
				// Checks run in order: empty, then shorter than six characters, then
				// CheckPassWordChar. So "abc" reports a length error before its characters are
				// examined.
				showErrorInfo(CCResultUtil.PASSWORD_LENGTH_ERROR);
			}

			else if (CCUtil.CheckPassWordChar(pwd) != 0) {
				showErrorInfo(CCResultUtil.PASSWORD_INVALID);
			} else {
				final CCUser loginedUser = CCSystem.getInstance()
						.getLoginedUser();

				// A trimmed password equal to the initial one needs no server call. For example,
				// typing " abc123 " when the initial password is "abc123" takes this branch.
				if (pwd.equals(mStrPwdInit)) {
					// 不修改密码
					CCAnalyse.onEvent(mType == TYPE_BIND ? "BPEG_S" : "RSEG_S", null, false);
					// The success message names the user by user name, and falls back to the phone
					// number when the user name is empty.
					String s = TextUtils.isEmpty(loginedUser.getUn()) ? loginedUser
							.getPh() : loginedUser.getUn();
					CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, loginedUser);
					CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2") + s,
							CCUtil.getResString(mContext, "cc_loading_11"));
				} else {
					// 修改一次密码
					CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_1"));
					// Changes the password from the initial one to the typed one. Success is
					// reported to the SDK only inside this callback, once the server reply carries
					// no error.
					CCPersonalSettingsModel.ProlPassword(loginedUser.getUid(),
							loginedUser.getSid(), mStrPwdInit, pwd,
							CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {
								@Override
								public void onCallBack(String result) {
									CCDialogUtil.loadingDismiss();
									// On an error reply only the failure event with the server's
									// res value is logged here, and no SDK callback is made.
									if (foundModelError(result)) {
										String res = CCUtil
												.parseModelReturn(result)
												.optString("res");
										Map<String, Object> params = new HashMap<String, Object>();

										params.put("res", res);
										if (mType == TYPE_BIND) {
											// 修改密码失败
											CCAnalyse.onEvent("BPCMDSOP_F",
													params, false);
										} else {
											// 修改密码失败
											CCAnalyse.onEvent("RSCMDSOP_F",
													params, false);
										}

									} else {
										if (mType == TYPE_BIND) {
											// 绑定成功弹框修改密码成功
											CCAnalyse.onEvent("BPCMDSOP_S",
													null, false);
											// 按钮名称：进入游戏弹窗按钮
											CCAnalyse
													.onEvent("BPEG_S", null, false);
										} else {
											// 注册成功分析命令修改密码成功
											CCAnalyse.onEvent("RSCMDSOP_S",
													null, false);
											// 进入游戏成功
											CCAnalyse
													.onEvent("RSEG_S", null, false);
										}
										String s = TextUtils
												.isEmpty(loginedUser.getUn()) ? loginedUser
												.getPh() : loginedUser.getUn();
										CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, loginedUser);
										CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2")
												+ s,
												CCUtil.getResString(mContext, "cc_loading_11"));
									}
								}
							});
				}
			}
		}
	}

	@Override
	protected void setParam(Bundle param) {
		super.setParam(param);
		// type defaults to TYPE_DEF when absent. A caller that passes only ph and pwd_init, as the
		// one-key registration page does, therefore gets the registration variant.
		mStrPh = param.getString("ph");
		mStrPwdInit = param.getString("pwd_init");
		mType = param.getInt("type", TYPE_DEF);
	}
}
