/*
 * Shows the coin-balance payment screen. init reads the shared pay info from CCPayManager to fill
 * in the coin balance and the price, and sets up the two buttons. The pay button marks the pay
 * info with the coin pay type and sends the amount and extra data through CCPayModel.payCoco,
 * whose reply picks either the success callback or the failure page. The other button returns to
 * payment selection, and closing finishes the current activity and reports a cancel.
 */
package com.valnetec.sdk.pay.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.model.CCPayModel;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class CCPageCoco extends CCPage {

	private final String TAG = "CCPageCoco  ";

	private static CCPageCoco mInstance = null;

	private TextView balanceText = null;
	private TextView moneyText = null;
	private Button payCocoBtn = null;
	private Button otherBtn = null;

	/**
	 * @return 返回实例
	 */
	public static CCPageCoco getInstance() {
		// Created on the first call and reused after that, so view fields from an earlier init
		// stay in place until init runs again.
		if (mInstance == null) {
			mInstance = new CCPageCoco();
		}

		return mInstance;
	}

	public CCPageCoco() {

	}

	@Override
	public void init() {
		super.init();

		CCAnalyse.onEvent("PYXCC", null, false);

		// Views are looked up by name at runtime through getIdentifier, so the layout in the host
		// package must define these ids. A missing name resolves to 0, and then no view is found.
		balanceText = (TextView) mContentView.findViewById(mContext
				.getResources().getIdentifier("pay_coco_balance", "id",
						mContext.getPackageName()));
		moneyText = (TextView) mContentView.findViewById(mContext
				.getResources().getIdentifier("pay_coco_money", "id",
						mContext.getPackageName()));
		payCocoBtn = (Button) mContentView.findViewById(mContext
				.getResources().getIdentifier("pay_coco_btn", "id",
						mContext.getPackageName()));
		otherBtn = (Button) mContentView.findViewById(mContext
				.getResources().getIdentifier("pay_other_btn", "id",
						mContext.getPackageName()));

		// onClick tells the two buttons apart by these same name strings, which it gets back from
		// the clicked view's id.
		setButtonListener("pay_coco_btn");
		setButtonListener("pay_other_btn");

		CCPayUtils.setTextReplace(balanceText,
				CCPayManager.getInstance().getCocoCoins(), null);
		CCPayUtils.setTextReplace(moneyText, CCPayManager.getInstance()
				.getPayInfo()._money, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("pay_coco_btn")) {

			CCAnalyse.onEvent("PYXCCC", null, false);

			CCLog.d(TAG + "coco_coin pay start");

			CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_COCO);
			// The reply must be JSON with an integer status. 1 reports the success code, and any
			// other value opens the failure page with the generic message. Text that cannot be
			// parsed, or a missing status (getInt throws), opens the failure page with the
			// data-error code instead.
			CCPayModel.payCoco(CCPayManager.getInstance().getPayInfo()._money,
					CCPayManager.getInstance().getPayInfo()._ext,
					new CCISDKHttpCallBackHandler() {
						@Override
						public void onCallBack(String result) {
							try {
								CCLog.d(TAG + result);

								JSONObject obj = new JSONObject(result);

								if (obj.getInt("status") == 1) {
									CCPayResult.payCallbackSucc(CCPayConstant.PAY_RESULT_CODE_SUCC);
									CCLog.d(TAG + "coco_coin pay succ");
								} else {
									CCLog.d(TAG + "coco_coin pay fail");
									CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_MSG_FAIL);
								}
							} catch (JSONException ex) {
								CCLog.d(TAG + "coco_coin pay fail");
								CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_ERR_DATA);
							}
						}

					});

		} else if (id.equals("pay_other_btn")) {
			CCAnalyse.onEvent("PYXO", null, false);

			CCPayManager.getInstance().goSelectPayment();
		}
	}

	@Override
	protected void onClose() {

		CCAnalyse.onEvent("PYXC", null, false);

		if (CCActivity.getCurrent() != null) {
			CCActivity.getCurrent().finish();
		}

		// The cancel is reported even when no activity is current, because only the finish depends
		// on that check.
		CCPayResult.payCallbackCancel();
	}
}
