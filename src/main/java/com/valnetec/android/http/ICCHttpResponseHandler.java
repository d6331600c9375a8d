package com.valnetec.android.http;

/**
 * Receives the outcome of one request, split by its status.
 */
public interface ICCHttpResponseHandler {

	/** A 2xx reply, with its body as UTF-8 text. */
	public void onRequestSuccess(CCHttpResponse response, String body);

	/** Any other status, or no reply at all (status -1). */
	public void onRequestFail(CCHttpResponse response);
}
