package com.valnetec.sdk.analyse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the analytics work off the caller's thread, in the order it was given. */
public class CCThreadPool {

	/**
	 * One worker thread, so tasks run one at a time in submission order; this class never shuts it
	 * down.
	 */
	private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		mExecutor.execute(task);
	}
}
