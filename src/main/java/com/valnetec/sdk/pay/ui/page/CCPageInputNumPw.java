/*
 * Collects a card number and password for a prepaid-card payment and submits them. init reads the
 * shared pay info and picks analytics prefixes by whether the pay type is the phone-bill card or a
 * game card. It also sets keyboard types and resolves the CCPayType to submit with. The OnClick
 * listener checks that both fields are filled, then passes the pay info, card type, number and
 * password to CCPayModel.makePayment, whose reply is read from a nested data object. Closing
 * finishes the activity and reports a cancel.
 */
package com.valnetec.sdk.pay.ui.page;

import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.pay.core.CCPayListManager;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayInfo;
import com.valnetec.sdk.pay.entity.CCPayType;
import com.valnetec.sdk.pay.model.CCPayModel;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CCPageInputNumPw extends CCPage {
	private final String TAG = "CCPageInputNumPw  ";
	private EditText cc_input_edit_num;
	private EditText cc_input_edit_pwd;
	private Button cc_card_submit;
	private TextView cc_select_info;

	/**
	 * checkPoint prefixes the focus events. For the phone card it equals baseStr, "PMC". For a
	 * game card it carries the type: type "X" gives "PGC_X_", so focusing the number field logs
	 * "PGC_X_NF". baseStr is used for the close and back events.
	 */
	private String checkPoint = "";
	private String baseStr = "";
	private static CCPageInputNumPw mInstance = null;
	private String type = "";
	private CCPayInfo payInfo;

	private CCPayType cocoType;

	/**
	 * @return 返回实例
	 */
	public static CCPageInputNumPw getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageInputNumPw();
		}

		return mInstance;
	}

	@Override
	public void init() {
		super.init();

		payInfo = CCPayManager.getInstance().getPayInfo();

		type = payInfo._type;

		// Only the phone-card path logs an event when the page opens.
		if (payInfo._type.equals(CCPayConstant.CC_PAY_SMS_C)) {
			baseStr = "PMC";
			checkPoint = baseStr;
			CCAnalyse.onEvent(checkPoint, null, false);
		} else {
			checkPoint = "PGC" + "_" + payInfo._type + "_";
			baseStr = "PGC";
		}

		CCLog.d("CCPageInputNumPw" + "type = " + type);

		cc_input_edit_num = (EditText) mContentView.findViewById(mContext
				.getResources().getIdentifier("cc_input_edit_num", "id",
						mContext.getPackageName()));
		cc_input_edit_pwd = (EditText) mContentView.findViewById(mContext
				.getResources().getIdentifier("cc_input_edit_pwd", "id",
						mContext.getPackageName()));
		cc_card_submit = (Button) mContentView.findViewById(mContext
				.getResources().getIdentifier("cc_card_submit", "id",
						mContext.getPackageName()));
		cc_select_info = (TextView) mContentView.findViewById(mContext
				.getResources().getIdentifier("cc_pay_card_text", "id",
						mContext.getPackageName()));
		// The amount and the money are both passed as replacement values for the label's text.
		CCPayUtils.setTextReplace(cc_select_info, CCPayManager.getInstance()
				.getPayInfo()._amt, CCPayManager.getInstance().getPayInfo()._money);
		
		cc_card_submit.setOnClickListener(new OnClick());
		// These focus listeners log only when a field gains focus. Losing focus is ignored.
		cc_input_edit_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							CCAnalyse.onEvent(checkPoint + "NF", null, false);
						}
					}
				});
		cc_input_edit_pwd
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							CCAnalyse.onEvent(checkPoint + "PF", null, false);
						}
					}
				});

		// Phone-card numbers get a numeric keyboard and game-card numbers accept text. The
		// password is numeric in both cases. The phone-card type is built here, while game-card
		// types come from the manager's list.
		if (type.equals(CCPayConstant.CC_PAY_SMS_C)) {
			cocoType = new CCPayType(CCPayConstant.CC_PAY_SMS_C, "话费卡",
					CCPayConstant.COCO_TYPE.COCO_SMS_CARD);
			cc_input_edit_num.setInputType(InputType.TYPE_CLASS_NUMBER);
			cc_input_edit_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			cc_input_edit_num.setInputType(InputType.TYPE_CLASS_TEXT);
			cc_input_edit_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			// This is null when the game-card list has no entry whose _type matches.
			cocoType = getGameCardPayType(type);
		}

	}

	@Override
	protected void onClose() {

		// The close event name depends on the card kind, e.g. "PMCCL" for the phone card or
		// "PGCCL" for a game card.
		CCAnalyse.onEvent(baseStr + "CL", null, false);

		if (CCActivity.getCurrent() != null) {
			CCActivity.getCurrent().finish();
		}

		CCPayResult.payCallbackCancel();
	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			
			// At most one error is shown, since the first check needs a non-empty number and the
			// second an empty one. Trimming is used only for these checks. The untrimmed text is
			// what gets submitted.
			boolean submitable = true;
			// Password empty with a number given gives error 1011; an empty number gives 1010.
			if ("".equals(cc_input_edit_pwd.getText().toString().trim())
					&& !"".equals(cc_input_edit_num.getText().toString()
							.trim())) {
				showErrorInfo(1011);
				submitable = false;
			}

			if ("".equals(cc_input_edit_num.getText().toString().trim())) {
				showErrorInfo(1010);
				submitable = false;
			}
			Log.d("CCPageInputNumPw", "card number length = "
					+ cc_input_edit_num.getText().toString().length());
			if (submitable) {
				// 支付接口 开始支付
				if (payInfo._type.equals(CCPayConstant.CC_PAY_SMS_C)) {
					CCAnalyse.onEvent("PMCCO", null, false);
				} else {
					CCAnalyse.onEvent("PGCCO", null, false);
				}

				CCPayModel.makePayment(CCPayManager.getInstance().getPayInfo(),
						cocoType, cc_input_edit_num.getText().toString(),
						cc_input_edit_pwd.getText().toString(),
						new CCISDKHttpCallBackHandler() {
							@Override
							public void onCallBack(String result) {
								CCLog.d(TAG + result);

								System.out.println("dbg::result = " + result);
								try {
									JSONObject ret = new JSONObject(result);
									// optString returns an empty string when "data" is absent,
									// which leads to the "fail null" message rather than a parse
									// error.
									String sData = ret.optString("data");
									if (!"".equals(sData)) {
										// Data is re-parsed from its string form, so a nested
										// object and a string holding JSON both work. Text that is
										// not JSON throws and lands in the catch.
										JSONObject obj = new JSONObject(ret.get(
												"data").toString());
										// Here status 0 means the card was accepted. It reports
										// the submit result code, not the success code.
										if (obj.getInt("status") == 0) {
											CCPayResult.payCallbackSucc(CCPayConstant.PAY_RESULT_CODE_SUBMIT);
										} else {
											CCPayManager.getInstance().goPayFail(
													CCPayConstant.PAY_MSG_FAIL);
										}
									} else {
										CCPayManager.getInstance().goPayFail(
												CCPayConstant.PAY_MSG_FAIL_NULL);
									}
								} catch (JSONException ex) {
									ex.printStackTrace();
									CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_ERR_DATA);
								}

							}

						});

			}
		}

	}

	/**
	 * Linear search that returns the first game-card type whose _type equals the argument, or null
	 * when none does.
	 */
	private CCPayType getGameCardPayType(String type) {
		ArrayList<CCPayType> gameCardList = CCPayListManager.getInstance()
				.getGameCardList();

		CCPayType paytype = null;
		for (int i = 0; i < gameCardList.size(); i++) {
			paytype = gameCardList.get(i);

			if (paytype._type.equals(type)) {
				return paytype;
			}
		}

		return null;
	}

	@Override
	protected void onBack() {

		// The base class's back handling runs first, then the event is logged with the card-kind
		// prefix, e.g. "PMCR".
		super.onBack();

		CCAnalyse.onEvent(baseStr + "R", null, false);

	}

}
