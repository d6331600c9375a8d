/*
 * Deflates a string's UTF-8 bytes into a zlib stream and inflates such a stream back to text,
 * moving the data in 1024-byte chunks.
 */
package com.valnetec.sdk.analyse;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/** zlib over the UTF-8 text. */
public class CCCompress {

	public static byte[] compress(String text) throws UnsupportedEncodingException {
		Deflater deflater = new Deflater();
		deflater.setInput(text.getBytes("UTF-8"));
		// finish marks the input as complete, so deflate keeps producing output until finished()
		// turns true; without it this loop would never end.
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	public static String decompress(byte[] data) throws UnsupportedEncodingException, DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// A zero-length inflate while more input or a dictionary is still needed means the
				// stream is truncated. Throwing here stops the loop from spinning forever.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("incomplete data");
				}
				out.write(buf, 0, n);
			}
		} finally {
			// Frees the native zlib memory even when the data turns out to be bad.
			inflater.end();
		}
		return out.toString("UTF-8");
	}
}
