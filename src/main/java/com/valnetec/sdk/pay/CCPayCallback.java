/*
 * Receives the payment result JSON described by CCPay.startPay.
 */
package com.valnetec.sdk.pay;

/** 支付结果回调 */
public interface CCPayCallback {
	public void onPayCallback(String result);
}
