/*
 * Runs each request as a CCNetworkTask on a cached thread pool that creates threads as needed, and
 * delivers results through a new handler bound to the main looper. getEngine shares one engine
 * built on CCBasicNetwork, while the constructor accepts any other ICCNetwork.
 */
package com.valnetec.android.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests on worker threads; results come back on the main thread. */
public class CCHttpEngine implements ICCHttpEngineInterface {

	private static CCHttpEngine mNetworkEngine = null;
	private final ICCNetwork mNetwork;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	public CCHttpEngine(ICCNetwork network) {
		mNetwork = network;
	}

	/**
	 * Synchronized, so concurrent first callers share one engine.
	 */
	public static synchronized CCHttpEngine getEngine() {
		if (mNetworkEngine == null) {
			mNetworkEngine = new CCHttpEngine(new CCBasicNetwork());
		}
		return mNetworkEngine;
	}

	public ICCNetwork getNetwork() {
		return mNetwork;
	}

	public void sendNetworkRequest(CCHttpRequest request, ICCHttpResponseHandler response) {
		CCLog.d(request.getMethod() + " " + request.getUrl());
		mExecutor.execute(CreateNetworkTask(request, response));
	}

	public CCNetworkTask CreateNetworkTask(CCHttpRequest request, ICCHttpResponseHandler response) {
		return new CCNetworkTask(request, getNetworkHandler(), response, this);
	}

	/**
	 * A subclass may override this to post results to another thread.
	 */
	protected Handler getNetworkHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
