package com.tools.libproject.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads string values from a JSON text; a missing key or bad text reads as "". */
public class JJJson {
	private JSONObject json;

	public JJJson(String text) {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			// Text that does not parse gives an empty object, so every key then reads as "".
			json = new JSONObject();
		}
	}

	public String JsonString(String key) {
		// A number or boolean value comes back in text form, such as "5".
		return json.optString(key, "");
	}
}
