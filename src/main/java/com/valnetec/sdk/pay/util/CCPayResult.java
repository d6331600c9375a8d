/*
 * Reports the outcome of a payment attempt (success or submitted, failure, or cancel) as a JSON
 * string to the callback registered with CCPayManager. Each public entry point first unblocks
 * clicks on the two payment pages. It then builds cc_code, cc_msg and a cc_info object taken from
 * the current pay info through addinfo, and posts the JSON to the caller handler. The success path
 * also caches the chosen pay type, finishes the current activity and records an analytics event.
 * For two pay types it also confirms the order with the model.
 */
package com.valnetec.sdk.pay.util;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.pay.CCPayCallback;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayInfo;
import com.valnetec.sdk.pay.model.CCPayModel;
import com.valnetec.sdk.pay.ui.page.CCPagePriority;
import com.valnetec.sdk.pay.ui.page.CCPageSelectPayment;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.util.CCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CCPayResult {
	/**
	 * These static fields hold the objects built by the latest call, and every call replaces them.
	 */
	private static JSONObject callbackJson;
	private static CCPayInfo info;
	private static JSONObject payInfo;
	/**
	 * json回调支付结果
	 * 
	 * @param result
	 */
	private static void payCallback(final String result) {
		// The callback is read on the calling thread, but onPayCallback runs later on the thread
		// of the caller handler's looper.
		final CCPayCallback callback = CCPayManager.getInstance().getCallBack();
		CCSystem.getInstance().getCallerHandler().post(new Runnable() {
			@Override
			public void run() {
				CCLog.d("pay start callback on thread: " + Thread.currentThread().getName());
				CCLog.i("pay callback json: " + result);
				callback.onPayCallback(result);
			}
		});
	}

	/**
	 * 支付结果 成功或者已提交 页面反应
	 * @param state
	 */
	public static void payCallbackSucc(String state) {
		// Clicks are unblocked first so that the payment pages respond again whatever the outcome.
		CCPageSelectPayment.setShieldClick(false);
		CCPagePriority.setShieldClick(false);
		callbackJson = new JSONObject();
		try {
			// A state other than the success or submitted codes still gets cc_code and cc_info,
			// but no cc_msg.
			if (state.equals(CCPayConstant.PAY_RESULT_CODE_SUCC)) {
				callbackJson.put("cc_msg", CCPayConstant.PAY_MSG_SUCC);
			} else if (state.equals(CCPayConstant.PAY_RESULT_CODE_SUBMIT)) {
				callbackJson.put("cc_msg", CCPayConstant.PAY_MSG_SUBMIT);
			}
			callbackJson.put("cc_code", state);
			addinfo(callbackJson, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String type = CCPayManager.getInstance().getPayInfo()._type;
		// The type is stored with its display name from type2name, so an unknown type is cached
		// with an empty name.
		CCPayUtils.savePayCache(CCPayManager.getInstance().getContext(), type, CCPayUtils.type2name(type));

		// The activity is finished before the callback is posted, so the caller gets the result
		// after the payment screen has been closed.
		if (CCActivity.getCurrent() != null) {
			CCActivity.getCurrent().finish();
		}
		payCallback(callbackJson.toString());
		// 支付时统计
		CCAnalyse.onEvent("PC", null, false);
		// Only alipay_mobile and union_pay_mobile orders are confirmed here; other types are not.
		if (CCPayManager.getInstance().getPayInfo()._type.equals(CCPayConstant.CC_PAY_ALIPAY)
				|| CCPayManager.getInstance().getPayInfo()._type.equals(CCPayConstant.CC_PAY_UNION_PAY)) {
			CCPayModel.succOrder(CCPayManager.getInstance().getPayInfo()._orderid);
		}
	}	
	
	/**
	 * 支付结果 失败
	 * @param msg
	 */
	public static void payCallbackFail(String msg) {
		CCPageSelectPayment.setShieldClick(false);
		CCPagePriority.setShieldClick(false);
		callbackJson = new JSONObject();
		// info is read here and then read again inside addinfo.
		info = CCPayManager.getInstance().getPayInfo();
		try {
			callbackJson.put("cc_code", CCPayConstant.PAY_RESULT_CODE_FAIL);
			callbackJson.put("cc_msg", msg);
			addinfo(callbackJson, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		payCallback(callbackJson.toString());
	}

	/**
	 * 支付结果 取消
	 */
	public static void payCallbackCancel() {
		CCPageSelectPayment.setShieldClick(false);
		CCPagePriority.setShieldClick(false);
		callbackJson = new JSONObject();
		try {
			callbackJson.put("cc_code", CCPayConstant.PAY_RESULT_CODE_CANCEL);
			callbackJson.put("cc_msg", CCPayConstant.PAY_MSG_CANCEL);
			// Passing true blanks order_id and type in cc_info for a cancel.
			addinfo(callbackJson, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		payCallback(callbackJson.toString());
	}

	/**
	 * 增加基本信息
	 * @param callbackJson
	 * @param isCancle
	 */
	@SuppressWarnings("boxing")
	private static void addinfo(JSONObject callbackJson, boolean isCancle) {
		// Each null field in the pay info becomes an empty string, so every key is always present.
		// For example, a null _money gives "money":"".
		payInfo = new JSONObject();
		info = CCPayManager.getInstance().getPayInfo();
		try {
			payInfo.put("money", (info._money != null) ? info._money : "");
			payInfo.put("name", (info._name != null) ? info._name : "");
			payInfo.put("desc", (info._desc != null) ? info._desc : "");
			payInfo.put("ext", (info._ext != null) ? info._ext : "");

			if (isCancle) {
				payInfo.put("order_id", "");
				payInfo.put("type", "");
			} else {
				payInfo.put("order_id", (info._orderid != null) ? info._orderid : "");
				payInfo.put("type", (info._type != null) ? info._type : "");
			}
			// The pay details are nested under cc_info, next to cc_code and cc_msg at the top
			// level.
			callbackJson.put("cc_info", payInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
