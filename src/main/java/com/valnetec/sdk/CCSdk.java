package com.valnetec.sdk;

import android.app.Activity;
import android.os.Handler;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.channel.CCChannel;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdkmodel.http.CCHttpURLs;
import com.valnetec.sdkmodel.util.CCAppContext;
import com.valnetec.sdkmodel.util.CCCacheManager;
import com.valnetec.sdkmodel.util.CCResultUtil;

/**
 * The account SDK's front door for the game: init, the login pages, the real-name check and the
 * lifecycle calls analytics counts.
 */
public class CCSdk {
	private static final String VERSION = "1.2.7b";

	/**
	 * Keeps the game activity and ids, points the models at the online servers and starts the
	 * error texts, the network check, analytics and its settings.
	 */
	public static void init(Activity activity, String appId, String channelId, String extra) {
		CCSystem.getInstance().init(activity, appId, channelId);
		// Always the online servers here; init never selects the sandbox.
		CCHttpURLs.SetServerType(CCHttpURLs.SERVERTYPE.OnLine);
		CCResultUtil.init(activity.getApplicationContext());
		// Only the application context is stored, not the activity.
		CCAppContext.setApplicationContext(activity);
		CCChannel.setChannel(channelId);
		CCAnalyse.init(activity, appId, channelId);
	}

	/**
	 * Opens the entry page. When an account is kept from an earlier login, the page logs it back
	 * in at once (CCActivity.initLogin); the user may cancel that and pick another way.
	 */
	public static void login(Activity activity, CCCallback callback) {
		CCSystem.getInstance().setCallback(callback);
		// new Handler() binds to the calling thread's looper, so login needs a thread with a
		// looper, and results can be posted back to it.
		CCSystem.getInstance().setCallerHandler(new Handler());
		// Decided before the page opens, so the page knows whether to log the kept account back
		// in.
		CCActivity.setIsCacheLogin(CCCacheManager.getInstance(activity).readLatestCacheUser() != null);
		CCActivity.to("cc_page_guest_login", null);
	}

	/** Opens the real-name page for the logged-in user; the result goes to callback. */
	public static void realNameCert(CCCallback callback) {
		CCSystem.getInstance().setCertCallback(callback);
		// Bound to the calling thread, like the login handler.
		CCSystem.getInstance().setCertCallerHandler(new Handler());
		CCActivity.to("cc_page_cert", null);
	}

	public static void onResume(Activity activity) {
		CCAnalyse.onResume(activity);
	}

	public static void onPause(Activity activity) {
		CCAnalyse.onPause(activity);
	}

	public static String getVersion() {
		return VERSION;
	}
}
