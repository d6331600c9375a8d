package com.valnetec.sdkmodel.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CCDownLoadUtils {

	/** Saves the stream to the path, making its folders, and answers the number of bytes saved. */
	public static int downFile(InputStream in, String savePath) throws IOException {
		File file = new File(savePath);
		File dir = file.getParentFile();
		// An existing folder or a bare file name goes ahead. A failed mkdirs throws before the
		// file is opened.
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot make " + dir);
		}
		int size = 0;
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			// A read of -1 ends the loop. size counts only bytes already written.
			for (int n; (n = in.read(buf)) > 0; size += n) {
				out.write(buf, 0, n);
			}
		} finally {
			// The output is closed even when a read or write throws. The input stream is left open
			// for the caller.
			out.close();
		}
		return size;
	}
}
