/*
 * Wraps server results in one JSON envelope: a result object holding error, res and dtl, plus a
 * data object. error carries the status code, and data is filled only when that code is 0.
 */
package com.valnetec.sdkmodel.http;

import com.valnetec.sdkmodel.util.CCJsonUtil;
import com.valnetec.sdkmodel.util.CCResultUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CCResultFormat {

	/**
	 * On code 0 the body must be a JSON object: its res and dtl are copied into result, and the
	 * whole object becomes data. A body that does not parse gives error CCResultUtil.DATA_ERROR
	 * with empty data.
	 */
	public static String format(int scode,String obj)
	{
		// 初始化返回参数
		String result = "{result: {error: " + scode + ", res: \"\", dtl: \"\"}, data: {}}";
		
		try
		{
			JSONObject resObj = new JSONObject(result);
			
			if (scode == 0)
			{
				JSONObject subObj = new JSONObject(obj);
				
				// 获取服务器返回的结构
				String res = CCJsonUtil.checkGetString(subObj, "res");
				String dtl = CCJsonUtil.checkGetString(subObj, "dtl");
				
				// 获取返回总结构中的结构
				JSONObject resultObj = CCJsonUtil.checkGetJsonObject(resObj, "result");
				CCJsonUtil.checkPut(resultObj, "res", res);
				CCJsonUtil.checkPut(resultObj, "dtl", dtl);
				
				CCJsonUtil.checkPut(resObj, "data", subObj);
			}

			result = resObj.toString();
		}
		catch (JSONException e)
		{
			result = "{result: {error: " + CCResultUtil.DATA_ERROR + ", res: \"\", dtl: \"\"}, data: {}}";
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Fills data only on code 0. Text longer than four characters goes into data.faid with res 0;
	 * shorter text becomes res itself. Example: "12345" gives res 0 and faid "12345", while "1"
	 * gives res "1". On a JSON error the unparsed template text is returned.
	 */
	public static String formatTwo(int scode,String obj)
	{
		// 初始化返回参数
		String result = "{result: {error: " + scode + ", res: \"\", dtl: \"\"}, data: {}}";
		
		try
		{
			JSONObject resObj = new JSONObject(result);
			
			if (scode == 0)
			{
				JSONObject subObj = new JSONObject();
				// 获取返回总结构中的结构
				JSONObject resultObj = CCJsonUtil.checkGetJsonObject(resObj, "result");
				CCJsonUtil.checkPut(resultObj, "dtl", "");
				
				
				if(obj.length()>4){
					CCJsonUtil.checkPut(subObj, "faid", obj);
					CCJsonUtil.checkPut(resultObj, "res", 0);
				}else{
					CCJsonUtil.checkPut(resultObj, "res", obj);
				}
				
				CCJsonUtil.checkPut(resObj, "data", subObj);
			}

			result = resObj.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * For downloads: on code 0, data holds res 0 and the status from the download task, such as -1
	 * when nothing was written.
	 */
	public static String format(int scode, int status) {
		// 初始化返回参数
		String result = "{result: {error: " + scode + ", res: \"\", dtl: \"\"}, data: {}}";

		try {
			JSONObject resObj = new JSONObject(result);

			if (scode == 0) {

				JSONObject subObj = new JSONObject();

				// 获取返回总结构中的数据结构
				CCJsonUtil.checkPut(subObj, "res", scode);
				CCJsonUtil.checkPut(subObj, "status", status);

				CCJsonUtil.checkPut(resObj, "data", subObj);
			}

			result = resObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
}
