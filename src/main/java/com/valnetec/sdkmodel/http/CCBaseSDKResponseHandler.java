/*
 * Adapts raw HTTP results to one callback taking a status code and a body: success always reports
 * code 0, and failure reports the HTTP status with an empty body.
 */
package com.valnetec.sdkmodel.http;

import android.util.Log;

import com.valnetec.android.http.CCHttpResponse;
import com.valnetec.android.http.ICCHttpResponseHandler;
import com.valnetec.sdkmodel.jni.CCJniUtil;

public abstract class CCBaseSDKResponseHandler implements ICCHttpResponseHandler {

	@Override
	public void onRequestSuccess(CCHttpResponse response, String body) {
		// A status of 212 sends the body through CCJniUtil.DecodeString first; any other status
		// passes the body on as received.
		body = (response.getStatusCode() == 212 ? CCJniUtil.DecodeString(body, false) : body);
		Log.d("CocoSDKModel", "server return success, status " + response.getStatusCode());
		onCallBack(0, body);
	}

	@Override
	public void onRequestFail(CCHttpResponse response) {
		onCallBack(response.getStatusCode(), "");
	}

	public abstract void onCallBack(int scode, String body);

}
