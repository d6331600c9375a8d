/*
 * Reads and writes strings in the app-private preference file named by PREFS. A key never written
 * reads as "", and putString's apply commits the change in the background.
 */
package com.ck.sdk;

import android.content.Context;

/** The SDK's small preference store. */
public class CKSDKUtils {
	private static final String PREFS = "ck_sdk";

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
