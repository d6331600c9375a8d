/*
 * HTTP engine for downloads whose tasks are CCDownloadNetTask, so response bodies are written to
 * each request's save path. getEngine creates one shared instance over a basic network on first
 * use. CCDownloadQueue sends every download request through it.
 */
package com.valnetec.sdkmodel.http;

import com.valnetec.android.http.CCBasicNetwork;
import com.valnetec.android.http.CCHttpEngine;
import com.valnetec.android.http.CCHttpRequest;
import com.valnetec.android.http.CCNetworkTask;
import com.valnetec.android.http.ICCHttpResponseHandler;
import com.valnetec.android.http.ICCNetwork;

public class CCSDKHttpDownloadEngine extends CCHttpEngine {

	private static CCHttpEngine dNetworkEngine = null;

	public CCSDKHttpDownloadEngine(ICCNetwork network) {
		super(network);
	}

	public static CCHttpEngine getEngine() {
		if (dNetworkEngine == null) {
			dNetworkEngine = new CCSDKHttpDownloadEngine(new CCBasicNetwork());
		}

		return dNetworkEngine;
	}

	@Override
	public CCNetworkTask CreateNetworkTask(CCHttpRequest request,
			ICCHttpResponseHandler response) {
		return new CCDownloadNetTask(request, getNetworkHandler(), response,
				this);
	}

}
