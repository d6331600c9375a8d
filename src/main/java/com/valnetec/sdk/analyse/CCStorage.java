/*
 * Buffers events in compressed JSON-array files under a per-app folder on the writable root, using
 * one timestamp-named file at a time for each level folder. Each store reads the whole current
 * file, decompresses it, appends one event and writes the compressed array back over it. makeNew
 * only picks a new name; getFile creates the file and its folders on first use. isNeedNewFile
 * reports when that file does not exist yet.
 */
package com.valnetec.sdk.analyse;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCStorage {
	
	private String mFileName;
	private String mLevelDir;
	
	/**
	 * Picks the first file name at once, so getFile and getSize work right after construction.
	 */
	CCStorage(String levelDir) {
		mLevelDir = levelDir;
		makeNew();
	}
	
	public static String getFileRootDir() {
		String root = CCFileUtil.getWriteableDir();
		// For app id "demo" this gives the writable root plus "joyCache/cocosdk/analyse/demo",
		// with no trailing "/".
		root += "joyCache/cocosdk/analyse/" + CCAppInfo.getAppId();
		 return root;
	}
	
	/**
	 * Adds the absolute path of every file under this level's folder to the given list; a missing
	 * folder adds nothing.
	 */
	public void  getDirFileList(List<String> hItemList) {
		boolean isExist = CCFileUtil.isFileExist(getFileRootDir() + "/" + mLevelDir, true);
		if(isExist == true) {
			File path = new File(getFileRootDir() + "/" + mLevelDir);
			CCFileUtil.getFileList(path, hItemList);
		}
		
    }
	
	
	public boolean isNeedNewFile() {
		boolean ret = CCFileUtil.isFileExist(mFileName, false);
		ret = !ret;
		return ret;
	}

	public void storageEvent(CCEvent info) {
		
		try {
			
			File fp = getFile();
			JSONArray array;
			// A zero-length file starts a new array instead of being read and decompressed.
			if(fp.length()>0) {
				byte[] cache = CCFileLoader.readFile(fp);
				
				// If the read gives null, the file is deleted and a fresh timestamp-named file is
				// started with an empty array.
				if(cache==null) {
					//意外，导致文件错乱
					CCLog.e("failed to storage event for load cache failed");
					CCFileUtil.remove(fp.getAbsolutePath());
					makeNew();
					fp = getFile();
					array = new JSONArray();
				} else {
					String data = CCCompress.decompress(cache);
					array = new JSONArray(data);
				}

			} else {
				array = new JSONArray();
			}
				
			

			try {
				JSONObject obj = info.toJsonObj();
				
				array.put(obj);
				CCLog.d("store event " + obj.toString());
				CCFileSaver.writeFile(fp, CCCompress.compress(array.toString()));

			} catch(Exception e) {
				e.printStackTrace();
				CCLog.e("storage json failed for get event json failed");
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			CCLog.e("failed to storage event");
		}
	}
	
	/**
	 * Static form of storageEvent for a path the caller gives; its fallback file goes into the "h"
	 * subfolder under the root, named by the current time.
	 */
	public static void storageEventToFile(String filePath,JSONObject obj) {
		
		try {
			
			File fp = getFileWithFileName(filePath);
			JSONArray array;
			if(fp.length()>0) {
				byte[] cache = CCFileLoader.readFile(fp);
				
				if(cache==null) {
					//意外，导致文件错乱
					CCLog.e("failed to storage event for load cache failed");
					CCFileUtil.remove(fp.getAbsolutePath());
					long currentTime = System.currentTimeMillis(); 
					fp = getFileWithFileName(getFileRootDir()+ "/"+ "h" + "/" + currentTime);
					array = new JSONArray();
				} else {
					String data = CCCompress.decompress(cache);
					array = new JSONArray(data);
				}

			} else {
				array = new JSONArray();
			}
				
			

			try {
				array.put(obj);
				CCLog.d("store event " + obj.toString());
				CCFileSaver.writeFile(fp, CCCompress.compress(array.toString()));

			} catch(Exception e) {
				e.printStackTrace();
				CCLog.e("storage json failed for get event json failed");
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			CCLog.e("failed to storage event");
		}
	}
	
	public long getSize() {
		
		File fp = getFile();
		// -1 means the file could not be found or created.
		if(fp==null) return -1;
		long size = fp.length();
		CCLog.d("store file size is " + size);
		return size;
	}
	
	public void makeNew(){
		long currentTime = System.currentTimeMillis(); 
		mFileName = getFileRootDir() + "/" + mLevelDir + "/" + currentTime;
	}
	
	
	/**
	 * Creates the file and any missing parent folders when absent, and returns null if that fails
	 * or throws.
	 */
	public File getFile() {
	
		File file = null;
		try {

			boolean res = CCFileUtil.isFileExist(mFileName, false);
			if(!res) {
				res = CCFileUtil.makeFile(mFileName);
				
			} 
			if(res!=true) {
				CCLog.d("get file failed " + mFileName );				
				return file;
			}
			
			file = new File(mFileName); 
		} catch(IOException e) {
			CCLog.e("make cache file failed, file name : " + mFileName);
		}
		
		return file;
	}
	
	public static File getFileWithFileName(String fileName) {
		File file = null;
		try {

			boolean res = CCFileUtil.isFileExist(fileName, false);
			if(!res) {
				res = CCFileUtil.makeFile(fileName);
				
				
			} 
			if(res!=true) {
				CCLog.d("get file failed " + fileName );				
				return file;
			}
			
			file = new File(fileName); 
		} catch(IOException e) {
			CCLog.e("make cache file failed, file name : " + fileName);
		}
		
		return file;
	}
	
	public String getFilePath() {

		return mFileName;
	}
}
