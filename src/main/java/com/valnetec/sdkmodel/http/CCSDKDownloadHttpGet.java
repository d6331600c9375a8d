/*
 * GET request that carries a local save path as its extra data; CCDownloadNetTask reads it to know
 * where to write the body.
 */
package com.valnetec.sdkmodel.http;

import com.valnetec.android.http.CCHttpGet;

public class CCSDKDownloadHttpGet extends CCHttpGet {
	private final String savePath;

	public CCSDKDownloadHttpGet(String mUrl, String savePath) {
		super(mUrl);
		this.savePath = savePath;
	}

	@Override
	public String getExtData() {
		return savePath;
	}
}
