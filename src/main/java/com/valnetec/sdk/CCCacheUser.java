/*
 * Copies the nine KEYS fields of a login-reply object into a private JSONObject and reads them
 * back through plain getters. CCCacheManager builds one of these for each stored account. A key
 * the source lacks is held as an empty string, and any key outside KEYS is dropped.
 */
package com.valnetec.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** An account kept on the device: the user fields of a login reply, under the same keys. */
public class CCCacheUser {

	private static final String[] KEYS = { "uid", "un", "ph", "coco", "sid", "tkn", "iscert", "isadult", "gt" };

	private final JSONObject mData = new JSONObject();

	public CCCacheUser(JSONObject data) {
		// optString gives "" for a missing key, so every KEYS field is present afterwards.
		// Example: {uid:"7"} becomes {uid:"7", un:"", ..., gt:""}.
		for (String key : KEYS) {
			set(key, data.optString(key));
		}
	}

	private void set(String key, String value) {
		try {
			mData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUid() {
		return mData.optString("uid");
	}

	public String getUn() {
		return mData.optString("un");
	}

	public String getPh() {
		return mData.optString("ph");
	}

	public String getCoco() {
		return mData.optString("coco");
	}

	public String getSid() {
		return mData.optString("sid");
	}

	public String getTkn() {
		return mData.optString("tkn");
	}

	public String getCert() {
		return mData.optString("iscert");
	}

	public String getAdult() {
		return mData.optString("isadult");
	}

	/** "1" for a guest account. */
	public String getGt() {
		return mData.optString("gt");
	}

	public void setCert(String cert) {
		set("iscert", cert);
	}

	public void setAdult(String adult) {
		set("isadult", adult);
	}

	public JSONObject toJson() {
		try {
			// Reparses the text so the caller gets a separate object; changes made to it never
			// reach mData.
			return new JSONObject(mData.toString());
		} catch (JSONException e) {
			return null;
		}
	}
}
