/*
 * Orders the UnionPay pay type, then launches PayActivity.startPay from mActivity with the order
 * reply's tn.
 */
package com.valnetec.sdk.pay.channel;

import android.app.Activity;

import com.unionpay.uppay.PayActivity;
import com.valnetec.sdk.pay.core.CCPayListManager;

import org.json.JSONException;
import org.json.JSONObject;

/** 银联支付：结果由 CCActivity.onActivityResult 交给 CCUnionCallBack */
public class CCUnion {
	private Activity mActivity;

	public CCUnion(Activity activity) {
		mActivity = activity;
	}

	public void ccunion_pay() {
		CCChannelOrder.make(CCPayListManager.getInstance().getUnion(), new CCChannelOrder() {
			@Override
			void onOrder(JSONObject data) throws JSONException {
				PayActivity.startPay(mActivity, data.getString("tn"));
			}
		});
	}
}
