/*
 * Pairs an HTTP status with its reply entity. isSuccess accepts only 200 to 299, so 204 succeeds
 * while 304 and NO_RESPONSE fail.
 */
package com.valnetec.android.http;

import org.apache.http.HttpEntity;

public class CCHttpResponse {

	/** The status of a request that got no reply. */
	public static final int NO_RESPONSE = -1;

	private final int mStatusCode;
	private final HttpEntity mEntity;

	public CCHttpResponse(int statusCode, HttpEntity entity) {
		mStatusCode = statusCode;
		mEntity = entity;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public HttpEntity getEntity() {
		return mEntity;
	}

	public boolean isSuccess() {
		return mStatusCode >= 200 && mStatusCode < 300;
	}
}
