/*
 * Merges downloads of the same URL. The first handler for a URL starts one request on the download
 * engine, and later handlers for that URL join its list. When the request ends, every queued
 * handler is called with the same code and status. The URL's entry is then removed, so the next
 * put starts a fresh request.
 */
package com.valnetec.sdkmodel.http;

import com.valnetec.android.http.CCHttpRequest;
import com.valnetec.android.http.CCHttpResponse;
import com.valnetec.android.http.ICCHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCDownloadQueue {

	private static Map<String, List<CCSDKDownloadResponseHandler>> map = Collections
			.synchronizedMap(new HashMap<String, List<CCSDKDownloadResponseHandler>>());

	/**
	 * Each handler is removed before it is called, so no handler is called twice.
	 */
	private static void callback(String url, int scode, int status) {
		List<CCSDKDownloadResponseHandler> list = map.get(url);
		if (list != null) {
			while (list.size() > 0) {
				list.remove(0).onCallBack(scode, status);
			}
			map.remove(url);
		}
	}

	public static void put(final CCHttpRequest request,
			CCSDKDownloadResponseHandler response) {
		String key = request.getUrl();
		List<CCSDKDownloadResponseHandler> list = map.get(key);
		if (list == null) {
			list = Collections
					.synchronizedList(new ArrayList<CCSDKDownloadResponseHandler>());
			map.put(key, list);
		}
		if (list.size() == 0) {
			// Only an empty list starts a request, and the handler is added afterward, so the
			// first caller sends and later callers just wait.
			CCSDKHttpDownloadEngine.getEngine().sendNetworkRequest(request,
					new ICCHttpResponseHandler() {
						@Override
						public void onRequestSuccess(CCHttpResponse response,
								String body) {
							// On success the body is the text written by CCDownloadNetTask, such
							// as "-1", parsed back into the status.
							callback(request.getUrl(), 0, Integer.valueOf(body));
						}

						@Override
						public void onRequestFail(CCHttpResponse response) {
							callback(request.getUrl(),
									response.getStatusCode(), -1);
						}
					});
		}
		list.add(response);
	}
}
