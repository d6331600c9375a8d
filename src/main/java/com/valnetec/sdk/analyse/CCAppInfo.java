package com.valnetec.sdk.analyse;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app the events belong to, and the user they are counted for. */
public class CCAppInfo {

	private static Context mContext;
	private static String mAppId = "";
	private static String mChannel = "";
	/**
	 * Empty until setUid; events built before that carry an empty uid.
	 */
	private static String mUid = "";

	/** Sets the app and opens this run's event file on the execute thread. */
	public static void init(Context context, String appId, String channel) {
		// The application context, so this static field does not hold an activity.
		mContext = context.getApplicationContext();
		mAppId = appId;
		mChannel = channel;
		new CCMessage(CCExecuteHandler.MSG_OPEN).run();
	}

	public static Context getContext() {
		return mContext;
	}

	public static String getAppId() {
		return mAppId;
	}

	public static String getChannel() {
		return mChannel;
	}

	public static String getAppVersion() {
		// Throws NullPointerException if called before init sets mContext.
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void setUid(String uid) {
		mUid = uid;
	}

	public static String getUid() {
		return mUid;
	}
}
