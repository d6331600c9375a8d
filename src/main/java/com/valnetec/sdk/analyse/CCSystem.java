package com.valnetec.sdk.analyse;

import com.valnetec.sdkmodel.http.CCHttpURLs;

public class CCSystem {

	/** "true" while the SDK talks to the sandbox servers. */
	public static String getUrlModel() {
		// Returns the text "true" or "false", not a boolean.
		return String.valueOf(CCHttpURLs.SERVER_TYPE == CCHttpURLs.SERVERTYPE.SandBox);
	}
}
