/*
 * Maps the pay_result extra of the intent UnionPay returns onto the SDK's pay outcomes.
 */
package com.valnetec.sdk.pay.channel;

import android.content.Intent;

import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.ui.CCActivity;

/** 银联支付结果：success 成功，fail 失败，cancel 取消 */
public class CCUnionCallBack {

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no intent or no extras nothing is reported; requestCode and resultCode are never
		// checked.
		if (data == null || data.getExtras() == null) {
			return;
		}
		String result = data.getExtras().getString("pay_result");
		// Matching ignores case, and any other pay_result value is ignored.
		if ("success".equalsIgnoreCase(result)) {
			CCPayResult.payCallbackSucc(CCPayConstant.PAY_RESULT_CODE_SUCC);
		} else if ("fail".equalsIgnoreCase(result)) {
			CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_MSG_FAIL);
		} else if ("cancel".equalsIgnoreCase(result)) {
			// On cancel the current SDK page, when one exists, is closed before the cancel is
			// reported.
			if (CCActivity.getCurrent() != null) {
				CCActivity.getCurrent().finish();
			}
			CCPayResult.payCallbackCancel();
		}
	}
}
