/*
 * Turns analytics callbacks into CCExecutor tasks run on CCThreadPool, prefixing every event id
 * with "cc_". The Begin, End and Duration forms differ from onEvent only in the mBegin, mEnd or
 * mDuration field set before the task is queued. Activity resume and pause bracket one "cc_active"
 * event.
 */
package com.valnetec.sdk.analyse;

import android.app.Activity;

import java.util.Map;

public class CCSysAnalyseInstance implements CCAnalyseInterface {

	private static final String SystemAnalysePrefix = "cc_";

	public void onResume(Activity activity) {
		CCLog.d("Activity onResume");
		// onEventBegin adds the prefix itself, so "active" becomes "cc_active", the same id that
		// onPause builds directly.
		onEventBegin("active",true);
	}

	public void onPause(Activity activity) {
		CCLog.d("Activity onPause");
		// Builds the executor directly rather than through onEventEnd so it can also set mStore to
		// 1; the delay flag is false, as in onEventEnd.
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + "active",false);
		exec.mEnd = true;
		exec.mStore = 1;
		CCThreadPool.execute(exec);

	}

	public void onEvent(String eventId,boolean bDelay) {
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId,bDelay);
		CCThreadPool.execute(exec);
	}

	public void onEvent(String eventId, String label,boolean bDelay) {
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId, label,bDelay);
		CCThreadPool.execute(exec);
	}

	public void onEvent(String eventId, String label,
			Map<String, Object> params,boolean bDelay) {
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId, label,
				params,bDelay);
		CCThreadPool.execute(exec);
	}

	public void onEventBegin(String eventId,boolean bDelay) {
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId,bDelay);
		exec.mBegin = true;
		CCThreadPool.execute(exec);
	}

	public void onEventBegin(String eventId, String label,boolean bDelay) {
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId, label,bDelay);
		exec.mBegin = true;
		CCThreadPool.execute(exec);
	}

	public void onEventBegin(String eventId, String label,
			Map<String, Object> params,boolean bDelay) {

		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId, label,
				params,bDelay);
		exec.mBegin = true;
		CCThreadPool.execute(exec);
	}

	public void onEventEnd(String eventId) {
		// End events take no delay flag; it is always false here.
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId,false);
		exec.mEnd = true;
		CCThreadPool.execute(exec);
	}

	public void onEventDuration(String eventId, long duration,boolean bDelay) {
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId,bDelay);
		exec.mDuration = duration;
		CCThreadPool.execute(exec);
	}

	public void onEventDuration(String eventId, String label, long duration,boolean bDelay) {
		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId, label,bDelay);
		exec.mDuration = duration;
		CCThreadPool.execute(exec);
	}

	public void onEventDuration(String eventId, String label,
			Map<String, Object> params, long duration,boolean bDelay) {

		CCExecutor exec = new CCExecutor(SystemAnalysePrefix + eventId, label,
				params,bDelay);
		exec.mDuration = duration;
		CCThreadPool.execute(exec);
	}
}
