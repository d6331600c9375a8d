package com.valnetec.sdk;

/**
 * Receives the result of a login or real-name check as JSON: {"state":"0|-1|-2", ...}.
 */
public interface CCCallback {
	/**
	 * The argument is JSON text, so parse it before reading state.
	 */
	void onCallback(String json);
}
