/*
 * Starts one background HandlerThread at class load and lazily wraps its looper in a
 * CCExecuteHandler, so messages sent through it run one by one on that thread.
 */
package com.valnetec.sdk.analyse;

import android.os.Handler;
import android.os.HandlerThread;

public class CCHandler {
	private final static HandlerThread mExecuteThread = new HandlerThread("ExecuteThread");
	private static Handler mExecuteHandler = null;
	
	static {
		mExecuteThread.start();
	}
	
	static public Handler getExecuteHandler() {
		
		if(mExecuteHandler == null) {
			mExecuteHandler = new CCExecuteHandler(mExecuteThread.getLooper());
		}
		return mExecuteHandler;
	}

}
