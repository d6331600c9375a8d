/*
 * Shared order step of the third-party channels. make sends the current pay info and type to
 * CCPayModel.makePayment, with the order object as its callback. onCallBack then reads
 * data.status; on 0 it records order_id in the pay info before handing data to the channel's
 * onOrder.
 */
package com.valnetec.sdk.pay.channel;

import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayType;
import com.valnetec.sdk.pay.model.CCPayModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** 第三方支付下单：订单成功时记下订单号，把 data 交给渠道；失败进入支付失败页 */
abstract class CCChannelOrder implements CCISDKHttpCallBackHandler {

	static void make(CCPayType type, CCChannelOrder order) {
		CCPayModel.makePayment(CCPayManager.getInstance().getPayInfo(), type, "", "", order);
	}

	abstract void onOrder(JSONObject data) throws JSONException;

	@Override
	public void onCallBack(String result) {
		try {
			JSONObject data = new JSONObject(result).getJSONObject("data");
			if (data.getInt("status") == 0) {
				CCPayManager.getInstance().getPayInfo().setOrderId(data.getString("order_id"));
				onOrder(data);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on a non-zero status, a reply that fails to parse, a missing field, or a
		// JSONException thrown by onOrder.
		CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_ERR_WXW_ORDER);
	}
}
