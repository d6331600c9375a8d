package com.valnetec.sdk.pay;

import android.content.Context;

import com.valnetec.sdk.pay.core.CCPayManager;

/** 支付入口 */
public class CCPay {

	/**
	 * 开始支付，结果以 json 回调：cc_code 0 成功，1 失败，2 已提交，-1 取消
	 */
	public static void startPay(Context context, String money, String name, String desc, String ext, CCPayCallback callback) {
		// The result arrives through callback, not as a return value.
		CCPayManager.getInstance().Pay(context, money, name, desc, ext, callback);
	}
}
