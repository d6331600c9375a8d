/*
 * Static entry for analytics. init records the app and then creates and loads its settings.
 * Lifecycle calls and events all go to one shared CCSysAnalyseInstance, and setUid sets the user
 * id that events read when they are built.
 */
package com.valnetec.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.valnetec.sdk.analyse.CCAnalyseInterface;
import com.valnetec.sdk.analyse.CCAppInfo;
import com.valnetec.sdk.analyse.CCSetting;
import com.valnetec.sdk.analyse.CCSysAnalyseInstance;

import java.util.Map;

/** The analytics calls of the SDK's pages. */
public class CCAnalyse {

	private static final CCAnalyseInterface mInstance = new CCSysAnalyseInstance();

	/** Starts analytics for the app and loads its settings. */
	public static void init(Context context, String appId, String channel) {
		// CCAppInfo is set up before the settings are created from the same app id.
		CCAppInfo.init(context, appId, channel);
		CCSetting.createSetting(appId);
		CCSetting.getInstance().loadSetting();
	}

	public static void onResume(Activity activity) {
		mInstance.onResume(activity);
	}

	public static void onPause(Activity activity) {
		mInstance.onPause(activity);
	}

	public static void onEvent(String eventId, Map<String, Object> params, boolean bDelay) {
		// Events sent through this call never carry a label.
		mInstance.onEvent(eventId, null, params, bDelay);
	}

	public static void setUid(String uid) {
		CCAppInfo.setUid(uid);
	}
}
