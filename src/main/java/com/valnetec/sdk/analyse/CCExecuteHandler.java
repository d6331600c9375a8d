package com.valnetec.sdk.analyse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Stores the events on the execute thread, into this run's file under CCStorage's root. */
public class CCExecuteHandler extends Handler {

	static final int MSG_OPEN = 1;
	static final int MSG_STORE = 2;
	/** The level folder events are kept in. */
	static final String LEVEL_DIR = "h";

	private CCStorage mStorage;

	public CCExecuteHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_OPEN) {
			mStorage = new CCStorage(LEVEL_DIR);
		} else if (msg.what == MSG_STORE && mStorage != null) {
			mStorage.storageEvent((CCEvent) msg.obj);
			// arg1 of 1 closes the current file after this event, so the next event starts a new
			// one.
			if (msg.arg1 == 1) {
				mStorage.makeNew();
			}
		}
	}
}
