/*
 * Loads a whole file as trimmed UTF-8 text, and writes text as UTF-8, replacing any old content.
 * Failures give "" on read and only a log line on write.
 */
package com.ck.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Reads and writes small text files; never throws, as it runs in static initialisers. */
public class FileUtils {

	public static String readFile(String path) {
		try {
			File file = new File(path);
			if (!file.isFile()) {
				return "";
			}
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// One read may return fewer bytes than asked, so it loops. A negative count means the
			// file ended early, and only the bytes already read are decoded.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) break;
				read += n;
			}
			in.close();
			return new String(data, 0, read, "UTF-8").trim();
		} catch (Exception e) {
			return "";
		}
	}

	public static void writeFile(String path, String text) {
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			SDKTools.logd("writeFile " + path + ": " + e);
		}
	}
}
