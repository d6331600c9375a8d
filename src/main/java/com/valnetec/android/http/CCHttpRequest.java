package com.valnetec.android.http;

import org.apache.http.HttpEntity;

/**
 * Subclasses name the method and may override getEntity and getExtData.
 */
public abstract class CCHttpRequest {

	private final String mUrl;

	public CCHttpRequest(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	/** Extra data a task may use, e.g. a download's save path. */
	public String getExtData() {
		// Null unless a subclass overrides it.
		return null;
	}

	public abstract String getMethod();

	/** The request body, or null for none. */
	public HttpEntity getEntity() {
		return null;
	}
}
