/*
 * Reads and writes three JSON strings in the cc_cache preferences. Each getInstance call makes a
 * new manager over the same file, so no state lives in the object itself. Every save uses apply,
 * which updates the in-memory values at once and writes them to disk in the background.
 */
package com.valnetec.sdkmodel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnetec.sdk.CCCacheUser;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts and the pay choice kept on the device, as JSON in SharedPreferences: the account
 * last logged in, the list of accounts that logged in (newest first, one per uid) and the last
 * pay type.
 */
public class CCCacheManager {

	private static final String KEY_LATEST = "latest";
	private static final String KEY_USERS = "users";
	private static final String KEY_PAY = "pay";

	private final SharedPreferences mPrefs;

	private CCCacheManager(Context context) {
		mPrefs = context.getSharedPreferences("cc_cache", Context.MODE_PRIVATE);
	}

	public static CCCacheManager getInstance(Context context) {
		return new CCCacheManager(context);
	}

	/** Keeps this account as the latest; the kept fields it lacks stay when the uid is the same. */
	public void saveCacheUserOne(JSONObject user) {
		JSONObject kept = read(KEY_LATEST);
		// Merging happens only when the uid matches; an account with a different uid replaces the
		// kept one completely. Example: kept {uid:7, gt:1} plus incoming {uid:7, sid:x} stores
		// {uid:7, gt:1, sid:x}.
		if (kept != null && kept.optString("uid").equals(user.optString("uid"))) {
			try {
				for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
					String key = keys.next();
					kept.put(key, user.get(key));
				}
				user = kept;
			} catch (JSONException e) {
				// If a put fails partway, user is not swapped, so the incoming object is stored as
				// it was given.
				e.printStackTrace();
			}
		}
		mPrefs.edit().putString(KEY_LATEST, user.toString()).apply();
	}

	public CCCacheUser readLatestCacheUser() {
		JSONObject user = read(KEY_LATEST);
		// null when nothing is kept or when the stored text no longer parses.
		return user == null ? null : new CCCacheUser(user);
	}

	public void deleteCacheUser() {
		mPrefs.edit().remove(KEY_LATEST).apply();
	}

	public void saveCacheUser(JSONObject user) {
		// The new account goes first and older entries with the same uid are skipped. Example:
		// saving A over [B, A] gives [A, B]. Older entries pass through CCCacheUser, so only their
		// KEYS fields survive.
		JSONArray users = new JSONArray();
		users.put(user);
		for (CCCacheUser u : readAllCacheUser()) {
			if (!u.getUid().equals(user.optString("uid"))) {
				users.put(u.toJson());
			}
		}
		mPrefs.edit().putString(KEY_USERS, users.toString()).apply();
	}

	public ArrayList<CCCacheUser> readAllCacheUser() {
		ArrayList<CCCacheUser> list = new ArrayList<CCCacheUser>();
		try {
			// A missing key reads as an empty array. Bad text is logged, and the list returns
			// whatever was read before the failure, which may be nothing.
			JSONArray users = new JSONArray(mPrefs.getString(KEY_USERS, "[]"));
			for (int i = 0; i < users.length(); i++) {
				list.add(new CCCacheUser(users.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Matches by uid only, and leaves the latest account untouched.
	 */
	public void delOneCacheUser(CCCacheUser user) {
		JSONArray users = new JSONArray();
		for (CCCacheUser u : readAllCacheUser()) {
			if (!u.getUid().equals(user.getUid())) {
				users.put(u.toJson());
			}
		}
		mPrefs.edit().putString(KEY_USERS, users.toString()).apply();
	}

	public void saveCacheUserPayOne(JSONObject pay) {
		// Replaces the stored pay choice whole, with no merge.
		mPrefs.edit().putString(KEY_PAY, pay.toString()).apply();
	}

	public JSONObject readPayCache() {
		return read(KEY_PAY);
	}

	private JSONObject read(String key) {
		String text = mPrefs.getString(key, null);
		try {
			// An unset key and text that fails to parse both give null.
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
