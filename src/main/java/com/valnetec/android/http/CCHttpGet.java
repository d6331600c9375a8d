/*
 * Requests a URL with GET and no body, since the base class supplies a null entity.
 */
package com.valnetec.android.http;

public class CCHttpGet extends CCHttpRequest {

	public CCHttpGet(String url) {
		super(url);
	}

	@Override
	public String getMethod() {
		return "GET";
	}
}
