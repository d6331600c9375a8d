/*
 * Real-name verification page. doReg checks the ID number and name locally, then sends them with
 * the logged-in user's uid to CCRealnameRegModel. On a usable reply it copies iscert and isadult
 * into the logged-in CCUser, caches that user and reports success through certCallBack. Any
 * server-side failure ends with IDCARD_ERROR shown. Closing reports RESULT_USER_CANCEL through
 * certCallBack instead of the base cancel callback.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCResult;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCRealnameRegModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCCacheManager;
import com.valnetec.sdkmodel.util.CCResultUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用描述：实名认证界面逻辑处理
 */
public class CCPageCert extends CCPage {
	/**
	 * Created on the first getInstance call and reused afterwards; init refills the widget fields
	 * each time.
	 */
	private static CCPageCert mInstance;
	private EditText mCard;
	/**
	 * CCPage's mName is private, so here mName is the name input; the page name comes from
	 * getName().
	 */
	private EditText mName;
	private Button mRegBtn;
	private View m_Title;

	public static CCPageCert getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageCert();
		}
		return mInstance;
	}

	public void init() {
		super.init();
		mCard = (EditText) mContentView.findViewById(mContext.getResources().getIdentifier("et_iCard", "id", mContext.getPackageName()));
		mName = (EditText) mContentView.findViewById(mContext.getResources().getIdentifier("et_Name", "id", mContext.getPackageName()));
		mRegBtn = (Button) mContentView.findViewById(mContext.getResources().getIdentifier("ed_reg", "id", mContext.getPackageName()));
		mWidgetsToRelease.add(mCard);
		mWidgetsToRelease.add(mName);
		mWidgetsToRelease.add(mRegBtn);
		setButtonListener("et_iCard");
		setButtonListener("et_Name");
		setButtonListener("ed_reg");
		m_Title = mContentView.findViewById(mContext.getResources().getIdentifier("title", "id", mContext.getPackageName()));
		int backId = mContext.getResources().getIdentifier("btn_back", "id", mContext.getPackageName());
		// Hides the back button inside the title, leaving close as the only exit; the title must
		// contain btn_back.
		m_Title.findViewById(backId).setVisibility(View.INVISIBLE);
		CCAnalyse.onEvent("BINDPH", null, false);
	}

	protected void setParam(Bundle param) {
		super.setParam(param);
	}

	/**
	 * Repeats the base error-hiding steps instead of calling super, and adds ed_reg to the
	 * dispatch.
	 */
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
		} else if (id.equals("ed_reg")) {
			doReg();
		} else if (id.equals("btn_close")) {
			onClose();
		}
	}

	private void doReg() {
		// Upper-casing lets a lowercase x check character pass validateIDCard.
		String IDCard = mCard.getText().toString().toUpperCase(); // 转大写
		String realName = mName.getText().toString();
		if (!validateIDCard(IDCard)) {
			showErrorInfo(CCResultUtil.IDCARD_ERROR);
			return;
		} else {
			// toString() never returns null here; only an empty name is rejected, and spaces count
			// as a name. The ID is checked first, so when both are wrong only IDCARD_ERROR
			// appears.
			if (realName == null || realName.length() <= 0) {
				showErrorInfo(CCResultUtil.REALNAME_ERROR);
				return;
			}
		}

		// A logged-in user is required; getLoginedUser is dereferenced directly.
		final String uid = CCSystem.getInstance().getLoginedUser().getUid();
		CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_1"));
		CCRealnameRegModel.Realnamereg(IDCard, realName, uid, new CCISDKHttpCallBackHandler() {
			@Override
			public void onCallBack(String result) {
				CCDialogUtil.loadingDismiss();
				// foundModelError shows the server's code first, and IDCARD_ERROR then replaces it
				// on the inline label.
				if (foundModelError(result)) {
					showErrorInfo(CCResultUtil.IDCARD_ERROR);
					return;
				} else {
					String cert = "";
					String adult = "";
					// Missing data or fields leave cert and adult empty, which the check below
					// treats as failure.
					try {
						JSONObject data = new JSONObject(result).getJSONObject("data");
						cert = data.getString("iscert");
						adult = data.getString("isadult");
					} catch (JSONException e) {
					}
					// Both flags must be non-empty; a reply with iscert but no isadult leaves
					// adult empty and shows IDCARD_ERROR.
					if (cert.length() > 0 && adult.length() > 0) {
						CCUser user = CCSystem.getInstance().getLoginedUser();
						user.setCert(cert);
						user.setAdult(adult);
						// The user is cached before the callback, so the saved copy already
						// carries cert and adult.
						CCCacheManager.getInstance(CCSystem.getInstance().getGameContext()).saveCacheUserOne(user.toJson());
						CCResult.certCallBack(CCResult.RESULT_SUCCESS, user);
					} else {// 都是数据不一致的提示
						showErrorInfo(CCResultUtil.IDCARD_ERROR);
						return;
					}
				}
			}
		});
	}

	/**
	 * Overrides the base close: no analytics event is sent, and certCallBack replaces sdkCallBack.
	 */
	protected void onClose() {
		CCResult.certCallBack(CCResult.RESULT_USER_CANCEL, null);
	}

	/**
	 *  * 功能：判断字符串是否为18位身份证号格式 
	 */
	private Boolean validateIDCard(String idcard) {
		// Exactly 18 characters are required; a 17-character string fails here.
		if (idcard == null || idcard.length() != 18) {
			return false;
		}
		for (int i = 0; i < 17; i++) {
			if (!Character.isDigit(idcard.charAt(i))) { 
				
				return false;
			}
		}
		// The last character may be a digit or an uppercase X, for example seventeen digits then
		// X; no checksum is computed.
		if (!Character.isDigit(idcard.charAt(17)) && !idcard.endsWith("X")) {
			return false;
		}
		return true;
	}
}
