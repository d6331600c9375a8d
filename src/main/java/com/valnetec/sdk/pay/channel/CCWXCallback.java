/*
 * Receives a WeChat order query's result code and its error text.
 */
package com.valnetec.sdk.pay.channel;

/** 微信支付结果查询回调：00 成功，05 处理中，其余失败 */
public interface CCWXCallback {
	public void onWXCallback(String result, String error_info);
}
