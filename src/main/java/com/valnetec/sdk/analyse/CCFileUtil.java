/*
 * Path helpers built on java.io.File that test for files or folders, create a file with its
 * missing parent folders, delete a file or empty folder, gather files under a folder, and pick a
 * writable storage root. makeFile hands the parent part of a path to makeDir. makeDir climbs the
 * path recursively until it meets an existing folder, then creates each level on the way back
 * down. The storage roots end in "/", so callers append a relative path directly.
 */
package com.valnetec.sdk.analyse;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CCFileUtil {
	
	final static private String PathSeparator = "/";
	
	/**
	 * With isDir true only an existing directory counts; with false any existing entry that is not
	 * a directory counts.
	 */
	static public boolean isFileExist(String path,boolean isDir) {
		File fp = new File(path);
		boolean res = false;
		if(fp.exists()) {	
			
			if(isDir) {
				res = fp.isDirectory();
			} else {
				res = fp.isDirectory() ? false : true;
			}
		} 
		
		return res;
	}
	
	/**
	 * Depth-first walk that appends the absolute paths of non-directory entries; a folder whose
	 * listing returns null adds nothing.
	 */
	static  public void getFileList(File path, List<String> fileList) {
		
		if (path.isDirectory()) {
	         File[] files = path.listFiles();
	         if (files != null) {
	             for (int i = 0; i < files.length; i++) {
	            	 getFileList(files[i], fileList);
	             }
	         }
	         	     } else {
	         String filePath = path.getAbsolutePath();
	         fileList.add(filePath);
	         }
		
	}

	
	static public boolean makeFile(String file) throws IOException {
		
		boolean res = true;
		if(!isFileExist(file, false)) {
			
			// A path without "/" has no parent to create and fails; for "a/b/c.txt" the parent
			// "a/b" goes to makeDir first.
			int pos = file.lastIndexOf(PathSeparator);
			if(pos==-1) {
				CCLog.d("faild make file 1");
				res = false;
			} else {
				String tmpFile = file.substring(0,pos);
				boolean makeDir = makeDir(tmpFile);
				if(makeDir==false) {
					CCLog.d("faild make file 2 " + tmpFile);
					res = false;
				} else {
					File fp = new File(file);
					if(fp.exists() && fp.isFile() ==true) {
						
					} else {
						CCLog.d("make new file " + file);
						res = fp.createNewFile();
					}
				}
			}
		}
		
		return res;
	}

	static public boolean remove(String path) {
		File fp = new File(path);
		
		boolean res = false;
		// This evaluates as "not a directory, or a directory with no entries", so only files and
		// empty folders are deleted.
		if(fp.isDirectory() == true !=true || fp.list().length <= 0) {
			res = fp.delete();
		}
		
		return res;
	}
	
	static public boolean makeDir(String dir) {
		boolean res = true;
		
		
		// strip trailing separators
		String tmpDir = dir;
		// A lone "/" is kept, and "/x/y/" becomes "/x/y".
		while(tmpDir.endsWith(PathSeparator) && tmpDir.length() >1 ) {
			int length = tmpDir.length();
			tmpDir = tmpDir.substring(0, length - 1);
		}
		
		if(!isFileExist(tmpDir,true)) {
			
			int pos = tmpDir.lastIndexOf(PathSeparator);
			// Recursion stops at the first ancestor that already exists as a directory; a missing
			// path with no separator fails here.
			if(pos==-1) {
				CCLog.d("failed to make dir 1 " + tmpDir);
				res = false;
			} else {
				String subDir = tmpDir.substring(0,pos);
				boolean makeDir = makeDir(subDir);
				if(makeDir==false) {
					CCLog.d("failed to make dir 2 " + subDir);
					res = false;
				} else {
					File fp = new File(tmpDir);
					res = fp.mkdir() ;
					if(!res) 
						CCLog.d("failed to make dir 3 " + tmpDir);
				}
			}
		}
		return res;
	}
	
	public static boolean hasSDCard() {
		boolean res = Environment.getExternalStorageState()
	                .equals(Environment.MEDIA_MOUNTED);
		return res;
	}
	
	public static String getSDRoot() {
		String  res = "";
		if(hasSDCard()) {
			File sdRoot = Environment.getExternalStorageDirectory();
			res = sdRoot.getAbsolutePath() + PathSeparator;
		}
		
		return res;
		
	}
	
	public static long getSDFreeSpace() {    
        String sdcard = Environment.getExternalStorageDirectory().getPath();    
        StatFs statFs = new StatFs(sdcard);    
        // The cast makes the product a long; with 4096-byte blocks and 100 available blocks the
        // result is 4096 * 96 = 393216.
        long availableSpace = statFs.getBlockSize() * ((long) statFs.getAvailableBlocks() -4);    
        return availableSpace;    
    }
	
	public static String getFileRoot() {
		File fileRoot = CCAppInfo.getContext().getFilesDir();
		String res = fileRoot.getAbsolutePath() + PathSeparator;
		return res;
	}
	
	public static String getWriteableDir() {
		// Uses external storage when mounted and otherwise the app's files folder; both end in
		// "/".
		return hasSDCard() ? getSDRoot() : getFileRoot();
	}


}
