/*
 * Performs a request with HttpURLConnection and wraps the reply's status and open stream in a
 * CCHttpResponse without reading it. The caller must consume the entity to release the connection.
 */
package com.valnetec.android.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

/** One exchange over HttpURLConnection; the reply's stream is handed on as an entity. */
public class CCBasicNetwork implements ICCNetwork {

	/**
	 * The 15000 ms limit applies separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	public CCHttpResponse performRequest(CCHttpRequest request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(request.getMethod());
		HttpEntity body = request.getEntity();
		// Any request with an entity sends it, whatever the method.
		if (body != null) {
			conn.setDoOutput(true);
			if (body.getContentType() != null) {
				conn.setRequestProperty("Content-Type", body.getContentType().getValue());
			}
			OutputStream out = conn.getOutputStream();
			try {
				body.writeTo(out);
			} finally {
				out.close();
			}
		}
		int status = conn.getResponseCode();
		// A status of 400 or above uses the error stream, which may be null. The length is -1 when
		// the server gave none.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(in);
		entity.setContentLength(conn.getContentLength());
		entity.setContentType(conn.getContentType());
		return new CCHttpResponse(status, entity);
	}
}
