/*
 * Logs through android.util.Log under separate tags for info, debug and error. setEnable(false)
 * silences all output, and debug lines also need setDebugMode(true), which starts off false.
 */
package com.valnetec.sdk.analyse;

import android.util.Log;

public class CCLog {

	private static final String CCLogTag = "CocoAnalyse";
	private static final String CCLogTagDebug = "CocoAnalyseDebug";
	private static final String CCLogTagError = "CocoAnalyseError";
	
	private static boolean CCDebugMode = false;
	private static boolean CCEnable = true;

	static public void setDebugMode(boolean bEnable) {
		CCDebugMode = bEnable;
	}

	static public void setEnable(boolean bEnable) {
		CCEnable = bEnable;
	}
	
	static public void i(String log) {
		if (CCEnable) {
			Log.i(CCLogTag, log);
		}
	}
	
	static public void d(String log) {
		if (CCDebugMode && CCEnable) {
			Log.d(CCLogTagDebug, log);
		}
	}

	static public void e(String log) {
		if (CCEnable) {
			Log.e(CCLogTagError, log);
		}
	}

}
