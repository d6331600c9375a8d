/*
 * Holds remote configuration as a two-level map from key to sub-key to string value, read through
 * typed getters that fall back to a default. createSetting makes the single instance, which first
 * fills the map from a compressed cache file. loadSetting then queries the settings server with
 * signed query parameters; on an "ok" reply it merges the returned data and rewrites the cache.
 * Server values are merged over cached ones, so sub-keys the server omits keep their cached
 * values.
 */
package com.valnetec.sdk.analyse;

import com.valnetec.android.http.CCHttpEngine;
import com.valnetec.android.http.CCHttpGet;
import com.valnetec.android.http.CCHttpResponse;
import com.valnetec.android.http.ICCHttpResponseHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

public class CCSetting implements CCSettingInterface {
	
	/**
	 * Only String values are ever stored here, because loadSetting drops every other JSON type.
	 */
	private Map<String,  Map<String, Object>> mSettings = new HashMap<String, Map<String, Object>>();
	private static CCSetting GSetting = null;
	private String mAppId = "Default";
	private static String SettingURL = "http://settings.example/as/s";
	
	/**
	 * Only the first call creates the instance; later app ids are ignored, and getInstance returns
	 * null until this runs.
	 */
	public static void createSetting(String appid) {
		if(GSetting == null) {
			GSetting = new CCSetting(appid);
		}
	}
	
	public static CCSettingInterface getInstance() {
		return GSetting;
	}
	
	/**
	 * Reads the cache synchronously, so cached values are available before any server request.
	 */
	CCSetting(String appid) {
		mAppId = appid;
		loadSettingFromCache();
	}
	
	synchronized public void loadSetting() {
		
		loadSettingFromServer();
	}
	synchronized public Object getAsObject(String key, String subKey) {
		Map<String, Object> data = getDatabase(key,false);
		Object result = null;
		if(data!=null) {
			result = data.get(subKey);
		}
		return result;
	}

	synchronized public String getAsString(String key, String subKey, String defaultVal) {
		Object obj = getAsObject(key, subKey);
		String result = defaultVal;
		if(obj!=null) {
			result = String.valueOf(obj);
		}
		return result;
	}
	
	synchronized public int getAsInteger(String key, String subKey, int defaultVal) {
		Object obj = getAsObject(key, subKey);
		int result = defaultVal;
		if(obj!=null) {
			try {
				// Values are stored as strings, so "12" gives 12, while "12.5" throws, is logged
				// and leaves the default.
				result = Integer.parseInt(String.valueOf(obj));
			} catch(Exception e) {
				CCLog.e("setting parse int exception " + e.getMessage());
			}
			
		}
		return result;
	}
	
	synchronized public boolean getAsBoolean(String key, String subKey, boolean defaultVal) {
		Object obj = getAsObject(key, subKey);
		boolean result = defaultVal;
		if(obj!=null) {
			try {
				// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
				// return false rather than the default.
				result = Boolean.valueOf(String.valueOf(obj));
			} catch(Exception e) {
				CCLog.e("setting parse boolean exception " + e.getMessage());
			}
			
		}
		return result;
	}
	
	synchronized public double getAsDouble(String key, String subKey, double defaultVal) {
		Object obj = getAsObject(key, subKey);
		double result = defaultVal;
		if(obj!=null) {
			try {
				result = Double.valueOf(String.valueOf(obj));
			} catch(Exception e) {
				CCLog.e("setting parse double exception " + e.getMessage());
			}
			
		}
		return result;
	}
	
	
	private void setSetting(String key, String subKey, Object value) {
		Map<String, Object>data = getDatabase(key, true);
		if(data!=null) 
			data.put(subKey, value);
	}
	
	/**
	 * With create false an unknown key gives null, which the getters treat as missing; setSetting
	 * passes true to add the group.
	 */
	private Map<String,Object> getDatabase(String key, boolean create) {
		
		Map<String, Object> data = mSettings.get(key);
		if(create && data==null) {
			data = new HashMap<String,Object>();
			mSettings.put(key, data);
		}
		return data;
	}
	
	private void loadSettingFromCache() {
		CCLog.d("load setting from cache");
		String data = getCacheFromFile();
		loadSetting(data);
	}
	
	private void loadSettingFromServer() {
		
		// If makeParams fails it returns an empty string, and the request goes to the bare URL.
		final String url = SettingURL + makeParams();
		CCLog.d("get setting from " + url);
		CCHttpEngine.getEngine().sendNetworkRequest(new CCHttpGet(url), new ICCHttpResponseHandler() {

			@Override
			public void onRequestSuccess(CCHttpResponse response,
					String result) {
				CCLog.d("load setting from server " + result);
				try {
					JSONObject data = null;
					JSONObject jobj = new JSONObject(result);
					// A missing status throws JSONException, caught below; any status other than
					// "ok" leaves data null, so nothing is merged or cached.
					if(jobj.getString("status").equals("ok")) {
						data = jobj.getJSONObject("data");
					}
					
					if(data!=null) {
						CCSetting.this.loadSetting( data.toString());
						CCSetting.this.saveCache();
					}
				} catch(JSONException e) {
					CCLog.d("loadSettingFromServer exception, " + e.getMessage());
				}
			}

			@Override
			public void onRequestFail(CCHttpResponse response) {
				CCLog.d("load setting from server failed");
			}
		});
	}
	
	private String makeParams() {
		
		JSONObject data = new JSONObject();
		String params = "";
		try {
	
			data.put("4",CCDevice.getCKId());		//key
			data.put("5", "0.1.7");		//version 
			data.put("7", CCAppInfo.getAppId());	//appId
			data.put("8", CCAppInfo.getAppVersion());//appVersion
			data.put("9",CCAppInfo.getChannel());
			data.put("47", CCDevice.getDeviceId());		
			
			CCLog.d("make params " + data.toString());
			// The signature text joins the same six values in this fixed order, each followed by
			// "&"; values a to f give "a&b&c&d&e&f&", whose MD5 is sent under key "99".
			List<String> array = new ArrayList<String>();
			array.add(CCDevice.getCKId());
			array.add("0.1.7");
			array.add(CCAppInfo.getAppId());
			array.add(CCAppInfo.getAppVersion());
			array.add(CCAppInfo.getChannel());
			array.add(CCDevice.getDeviceId());
			
			String signText = "";
			for(int i =0;i< array.size();i++) {
				signText += array.get(i) + "&" ;
			}
			
			String md5 = CCUtil.getMD5(signText);
			data.put("99",md5);
			
			CCLog.d("make params md5 " + md5);
			params = "?";
			// Every value, signature included, is URL-encoded as UTF-8; the query follows the
			// JSONObject's key order and ends with a trailing "&".
			Iterator<?> it = data.keys();
			while(it.hasNext()) {
				String key = it.next().toString();
				params += key +"=" + URLEncoder.encode(data.getString(key), "UTF-8") + "&";
			}
		
		} catch(Exception e) {
			CCLog.d("makeParams execption, " + e.getMessage());
			params = "";
		}
		
		return params;
	}
	
	
	/**
	 * Only top-level entries whose value is a JSON object are read, and inside them only string
	 * values are kept. Each is merged into mSettings without clearing earlier entries, and null
	 * input from a missing or unreadable cache is skipped.
	 */
	synchronized private void loadSetting(String data) {
		if(data!=null) {
			CCLog.d("read setting cache: " + data);
			try {
				JSONObject obj = new JSONObject(data);
				if(obj!=null) { 
					Iterator<?> keys = obj.keys();
					while(keys.hasNext()) {
						
						String key = (String) keys.next();
						Object o = obj.get(key);
						if( o instanceof JSONObject) {
							Iterator<?>database = ((JSONObject)o).keys();
							while(database.hasNext()) {
								
								String dkey = (String) database.next();
								Object dval = ((JSONObject)o).get(dkey);
								
								if(dval instanceof String)
									setSetting(key, dkey, dval);
							}
						} 
						
	
						
					}
				}
			} catch (JSONException e) {
				CCLog.d("load setting exception " + e.getMessage());
			} 	
		}
	}
	
	private String getCacheFile() {
		
		String file = CCFileUtil.getWriteableDir();
		// Sandbox mode keeps its cache under a separate Sandbox folder, so the two sets of
		// settings do not overwrite each other.
		if(CCSystem.getUrlModel()=="true") {
			
			file += "joyCache/setting/Sandbox/" + mAppId + "/cache";
			
		}else {
		
			file += "joyCache/setting/" + mAppId + "/cache";
		}
		
		return file;		
	}
	/**
	 * Serializes the whole map back to nested JSON, compresses it and writes it to the cache path,
	 * creating folders if needed; a group that fails to convert is logged and skipped.
	 */
	private void  saveCache() {
		
		JSONObject obj = new JSONObject();
        for(Map.Entry<String, Map<String, Object>> entry : mSettings.entrySet()) {
        	
        	String key = entry.getKey();
        	Map<String, Object> value = entry.getValue();

        	try {
				JSONObject database = new JSONObject(value);
				obj.put(key, database);
			} catch (JSONException e) {
				CCLog.d("save cache exception " + e.getMessage());
			} 
        	
        }

		String file = getCacheFile();
		try {
			CCFileSaver.writeFile(file, CCCompress.compress(obj.toString()));
		} catch (IOException e) {
			CCLog.d("write file exception " + e.getMessage());
		}
	}
	
	/**
	 * Returns null when the file is missing, unreadable or fails to decompress, which loadSetting
	 * treats as no cache.
	 */
	private String getCacheFromFile() {
		
		String file = getCacheFile();
		byte[] data = null;
		try {
			data = CCFileLoader.readFile(file);
		} catch (IOException e) {
			CCLog.d("read setting cache failed");
		}
		if(data!=null) {
			try {
				return CCCompress.decompress(data);
			} catch (UnsupportedEncodingException e) {
				CCLog.d("get cache UnsupportedEncodingException " + e.getMessage());
			} catch (DataFormatException e) {
				CCLog.d("get cache DataFormatException " + e.getMessage());
			}
		}

		return null;
	}
}
