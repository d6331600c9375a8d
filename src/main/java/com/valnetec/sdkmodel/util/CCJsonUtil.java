package com.valnetec.sdkmodel.util;

import org.json.JSONException;
import org.json.JSONObject;

public class CCJsonUtil {

	/** The key's value as text, or "" when the object or the key is missing. */
	public static String checkGetString(JSONObject obj, String key) {
		// optString gives the text form of a non-string value, and "" for a missing key.
		return obj == null ? "" : obj.optString(key);
	}

	/** The key's object, or an empty one when the object or the key is missing. */
	public static JSONObject checkGetJsonObject(JSONObject obj, String key) {
		JSONObject value = obj == null ? null : obj.optJSONObject(key);
		// A key holding something other than an object also gives an empty one. The new object is
		// not put into obj.
		return value == null ? new JSONObject() : value;
	}

	public static void checkPut(JSONObject obj, String key, Object value) throws JSONException {
		// Does nothing when obj or key is null. A null value removes the key.
		if (obj != null && key != null) {
			obj.put(key, value);
		}
	}
}
