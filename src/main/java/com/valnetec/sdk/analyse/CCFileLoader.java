/*
 * Reads a whole file into a byte array from either a path string or a File. Both entry points are
 * static synchronized, so calls share one class-wide lock and run one at a time.
 */
package com.valnetec.sdk.analyse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CCFileLoader {

	//read files
	static public synchronized byte[] readFile(String file) throws IOException {
		File fp = new File(file);
		return readFile(fp);
	}

	
	static public synchronized byte[] readFile(File fp)  throws IOException {
		
		if(fp == null) throw new NullPointerException ("failed to read file with null fp pointer");  
		
		InputStream is = new FileInputStream(fp);
		// Reads in chunks of up to 1000 bytes until read returns -1, so a 2500-byte file takes
		// three reads of 1000, 1000 and 500 bytes.
		byte[] buf = new byte[1000];
        int ch = 0;
        
        BufferedInputStream bis = new BufferedInputStream(is,1000); 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        try {
        	while((ch = bis.read(buf,0,buf.length)) >= 0)
        		baos.write(buf,0,ch);
        } finally {
        	bis.close();
        }
     
        return  baos.toByteArray();

	} 
}
