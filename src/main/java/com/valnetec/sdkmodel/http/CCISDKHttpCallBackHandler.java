/*
 * Callback that receives a single result string; the SMS sender and the ISP number lookup both use
 * it.
 */
package com.valnetec.sdkmodel.http;

public interface CCISDKHttpCallBackHandler {
	public void onCallBack(String result);
}
