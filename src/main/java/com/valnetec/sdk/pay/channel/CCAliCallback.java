package com.valnetec.sdk.pay.channel;

/** 支付宝结果回调：9000 成功，6001 取消，其余失败 */
public interface CCAliCallback {
	/**
	 * result is the resultStatus text, or "null" when Alipay gave none.
	 */
	public void onAliCallback(String result);
}
