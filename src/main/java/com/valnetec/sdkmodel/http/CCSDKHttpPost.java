/*
 * A POST request whose body is the given name/value pairs, sent as a UTF-8
 * application/x-www-form-urlencoded form.
 */
package com.valnetec.sdkmodel.http;

import com.valnetec.android.http.CCHttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** A form POST (UTF-8, urlencoded) of name/value pairs. */
public class CCSDKHttpPost extends CCHttpRequest {

	private final List<NameValuePair> mParams;

	public CCSDKHttpPost(String url, List<NameValuePair> params) {
		super(url);
		mParams = params;
	}

	/** The object's keys are sent as the form's fields. */
	public CCSDKHttpPost(String url, JSONObject params) {
		// Starts from an empty list and fills it. Each value goes through optString, so numbers
		// and booleans are sent as their text, e.g. {"n":3} sends n=3.
		this(url, new ArrayList<NameValuePair>());
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			mParams.add(new BasicNameValuePair(key, params.optString(key)));
		}
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public HttpEntity getEntity() {
		// A new entity is built from the list on every call, so pairs added to the list after
		// construction are sent as well.
		return new UrlEncodedFormEntity(mParams, Consts.UTF_8);
	}
}
