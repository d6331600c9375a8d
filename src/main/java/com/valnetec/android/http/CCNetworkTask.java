/*
 * Performs the request through the engine's network on the worker thread and reads the body only
 * for a 2xx reply. It then posts one callback to the handler: onRequestSuccess with the text, or
 * onRequestFail with the response.
 */
package com.valnetec.android.http;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/** Runs one request on a worker thread and posts its result through the handler. */
public class CCNetworkTask implements Runnable {

	protected CCHttpRequest mRequest;
	private final Handler mHandler;
	private final ICCHttpResponseHandler mResponse;
	private final ICCHttpEngineInterface mEngine;

	public CCNetworkTask(CCHttpRequest request, Handler handler,
			ICCHttpResponseHandler response, ICCHttpEngineInterface engine) {
		mRequest = request;
		mHandler = handler;
		mResponse = response;
		mEngine = engine;
	}

	public void run() {
		CCHttpResponse response;
		String body = null;
		try {
			response = mEngine.getNetwork().performRequest(mRequest);
			try {
				if (response.isSuccess()) {
					body = new String(getEntityData(response.getEntity()), "UTF-8");
				}
			} finally {
				// Consumed in finally, so the stream is released even when it was not read or
				// reading failed.
				EntityUtils.consumeQuietly(response.getEntity());
			}
		} catch (Exception e) {
			CCLog.d("request failed: " + mRequest.getUrl() + " " + e);
			// Any failure, including one while reading the body, becomes a NO_RESPONSE response
			// with no entity, which isSuccess rejects.
			response = new CCHttpResponse(CCHttpResponse.NO_RESPONSE, null);
		}
		final CCHttpResponse result = response;
		final String text = body;
		mHandler.post(new Runnable() {
			public void run() {
				if (result.isSuccess()) {
					mResponse.onRequestSuccess(result, text);
				} else {
					mResponse.onRequestFail(result);
				}
			}
		});
	}

	protected byte[] getEntityData(HttpEntity entity) throws IOException {
		return EntityUtils.toByteArray(entity);
	}
}
