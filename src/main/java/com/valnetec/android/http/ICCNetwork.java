package com.valnetec.android.http;

import java.io.IOException;

/**
 * Implementations may throw IOException when the exchange cannot complete.
 */
public interface ICCNetwork {

	/** Performs one exchange; the caller reads and closes the reply's entity. */
	public CCHttpResponse performRequest(CCHttpRequest request) throws IOException;
}
