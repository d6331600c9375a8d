/*
 * Writes a byte array over a file's contents. Given a path string, it first creates the file and
 * any missing parent folders, and it reports true only when the bytes were written.
 */
package com.valnetec.sdk.analyse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CCFileSaver {
	
	public synchronized static boolean writeFile(String file, byte[] val) throws IOException{
		
		boolean isExist = CCFileUtil.isFileExist(file, false);
		boolean res = false;
		if(isExist  ||  CCFileUtil.makeFile(file) ) {
			File fp = new File(file);
			res = writeFile(fp, val);
		}
		
		return res;
	}
	
	public synchronized static boolean writeFile(File file, byte[] val) throws IOException{
		
		FileOutputStream out;
		boolean res = false;
		// Nothing is written, and false is returned, for a null file, null data, a missing file or
		// a directory.
		if(file!=null && file.exists() && file.isFile() && val != null  ) {
			
			ByteArrayInputStream in = new ByteArrayInputStream(val);
			
			// Append is false, so the old content is replaced rather than extended.
			out = new FileOutputStream(file,false);
			byte[] buff = new byte[val.length];
			in.read(buff, 0, buff.length);
			
			try {
				out.write(buff,0,val.length);
				out.flush();
			} finally {
				out.close();
			}
			res = true;
		}

		return res;
	}
}
