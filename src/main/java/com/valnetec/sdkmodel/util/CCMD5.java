/*
 * Hashes bytes with MD5 and writes the digest as lower-case hex.
 */
package com.valnetec.sdkmodel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CCMD5 {

	/** The lower-case hex MD5 of the bytes. */
	public static String getMessageDigest(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// Each digest byte gives exactly two digits, so the 16-byte digest yields 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
