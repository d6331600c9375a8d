package com.valnetec.sdkmodel.util;

import android.content.Context;

/** Holds the application context the network layer checks the connection with. */
public class CCAppContext {

	private static Context mContext;

	public static void setApplicationContext(Context context) {
		// Only the application context is kept, so an activity passed in is not held.
		mContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		return mContext;
	}
}
