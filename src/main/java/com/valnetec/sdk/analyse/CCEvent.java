/*
 * Holds one analytics event's id, label, parameters, time, duration and user id, and writes them
 * out as a single JSON object.
 */
package com.valnetec.sdk.analyse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** One counted event as it is stored. */
public class CCEvent {

	private final String mId;
	private final String mLabel;
	private final Map<String, Object> mParams;
	private final long mTime;
	private final long mDuration;
	private final String mUid;

	CCEvent(String id, String label, Map<String, Object> params, long time, long duration, String uid) {
		mId = id;
		mLabel = label;
		mParams = params;
		mTime = time;
		mDuration = duration;
		mUid = uid;
	}

	public JSONObject toJsonObj() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("id", mId);
		// A null label, which CCAnalyse.onEvent always passes, leaves no "label" key, because
		// org.json's put with a null value removes the mapping.
		obj.put("label", mLabel);
		// An event without parameters has no "params" key at all.
		if (mParams != null) {
			obj.put("params", new JSONObject(mParams));
		}
		obj.put("time", mTime);
		obj.put("duration", mDuration);
		obj.put("uid", mUid);
		return obj;
	}
}
