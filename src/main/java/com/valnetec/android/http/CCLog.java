/*
 * Writes the HTTP code's debug lines under the tag CocoHttp.
 */
package com.valnetec.android.http;

import android.util.Log;

public class CCLog {

	private static final String TAG = "CocoHttp";

	public static void d(String log) {
		Log.d(TAG, log);
	}
}
