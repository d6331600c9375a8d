package com.valnetec.sdk.analyse;

public interface CCSettingInterface{
	
	/**
	 * Starts an asynchronous refresh; the getters return the previous values until the response
	 * has been merged, and defaultVal when a key or subKey is absent.
	 */
	public void loadSetting();
	
	/**
	 * @param key, eg:"oos"
	 * @param subKey, eg:"encrypt"
	 * @return Object
	 */
	public Object getAsObject(String key , String subKey);
	/**
	 * @param key, eg:"oos"
	 * @param subKey, eg:"encrypt"
	 * @param defaultVal, eg:""
	 * @return String
	 */
	public String getAsString(String key , String subKey, String defaultVal);
	/**
	 * @param key, eg:"oos"
	 * @param subKey, eg:"encrypt"
	 * @param defaultVal, eg:0
	 * @return Int
	 */
	public int getAsInteger(String key , String subKey, int defaultVal);
	/**
	 * @param key, eg:"oos"
	 * @param subKey, eg:"encrypt"
	 * @param defaultVal, eg:false
	 * @return Boolean
	 */
	public boolean getAsBoolean(String key , String subKey, boolean defaultVal);
	/**
	 * @param key, eg:"oos"
	 * @param subKey, eg:"encrypt"
	 * @param defaultVal, eg:0.0
	 * @return Double
	 */
	public double getAsDouble(String key , String subKey, double defaultVal);
}
