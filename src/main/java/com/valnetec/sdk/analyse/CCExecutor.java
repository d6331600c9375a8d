package com.valnetec.sdk.analyse;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns one analytics call into a stored event: a begin only notes its time, the matching end
 * stores the event with the time between them; other events are stored as they come. The event
 * goes to the execute thread, later when delayed.
 */
public class CCExecutor implements Runnable {

	private static final long DELAY = 10 * 1000;
	/**
	 * Static and unsynchronized, so run() calls must not overlap on different threads.
	 */
	private static final Map<String, Long> mBegins = new HashMap<String, Long>();

	private final String mEventId;
	private final String mLabel;
	private final Map<String, Object> mParams;
	private final boolean mDelay;
	/**
	 * Taken at construction, so time spent waiting before run() is not counted in the duration.
	 */
	private final long mTime = System.currentTimeMillis();
	boolean mBegin = false;
	boolean mEnd = false;
	long mDuration = 0;
	/** 1: the event closes the current event file. */
	int mStore = 0;

	CCExecutor(String eventId, boolean bDelay) {
		this(eventId, null, null, bDelay);
	}

	CCExecutor(String eventId, String label, boolean bDelay) {
		this(eventId, label, null, bDelay);
	}

	CCExecutor(String eventId, String label, Map<String, Object> params, boolean bDelay) {
		mEventId = eventId;
		mLabel = label;
		mParams = params;
		mDelay = bDelay;
	}

	public void run() {
		// Begin and end pair on id and label; a null label becomes the text "null", as in
		// "login|null".
		String key = mEventId + "|" + mLabel;
		long duration = mDuration;
		if (mBegin) {
			// A second begin for the same key replaces the earlier time.
			mBegins.put(key, mTime);
			return;
		}
		if (mEnd) {
			Long begin = mBegins.remove(key);
			if (begin == null) {
				CCLog.d("end of " + key + " without a begin");
				return;
			}
			// A begin at 1000 ms and an end at 4500 ms give a duration of 3500 ms.
			duration = mTime - begin;
		}
		CCEvent event = new CCEvent(mEventId, mLabel, mParams, mTime, duration, CCAppInfo.getUid());
		CCMessage msg = new CCMessage(CCExecuteHandler.MSG_STORE, mStore, 0, event);
		if (mDelay) {
			// A delayed event reaches the store DELAY ms (10 seconds) later.
			msg.setDelay(DELAY);
		}
		msg.run();
	}
}
