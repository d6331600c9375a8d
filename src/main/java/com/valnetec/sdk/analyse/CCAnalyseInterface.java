/*
 * Contract CCAnalyse forwards to: activity resume and pause, and labelled events with parameters
 * and a delay flag.
 */
package com.valnetec.sdk.analyse;

import android.app.Activity;

import java.util.Map;

public interface CCAnalyseInterface {

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onEvent(String eventId, String label, Map<String, Object> params, boolean bDelay);
}
