/*
 * Hashes a string's UTF-8 bytes through CCMD5.getMessageDigest and returns the result.
 */
package com.valnetec.sdk.analyse;

import com.valnetec.sdkmodel.util.CCMD5;

import java.nio.charset.StandardCharsets;

public class CCUtil {

	public static String getMD5(String text) {
		return CCMD5.getMessageDigest(text.getBytes(StandardCharsets.UTF_8));
	}
}
