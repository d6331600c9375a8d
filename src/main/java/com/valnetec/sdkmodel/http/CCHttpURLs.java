/*
 * Holds the server endpoints for each request type in three environments, plus helpers for
 * building request strings and digests. getURL finds the selected SERVER_TYPE's position in
 * SERVER_LIST and uses it as the index into that URL's array. Each array therefore lists offline,
 * sandbox and online addresses in the same order as the list. SetServerType must be called before
 * getURL. The other static helpers join name-value pairs, swap bytes, sort and encode map entries,
 * and hash text to hex.
 */
package com.valnetec.sdkmodel.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CCHttpURLs
{
	/**
	 * Selected environment; it is null until SetServerType is called.
	 */
	public static SERVERTYPE SERVER_TYPE;
	/**
	 * The order here defines the array index used by getURL: OffLine is 0, SandBox is 1 and OnLine
	 * is 2.
	 */
	public static List<SERVERTYPE> SERVER_LIST = new ArrayList<SERVERTYPE>();
	private static final String OFLINE_URL = "http://192.168.1.208:8005";

	private static final String SANDBOX_URL = "http://203.0.113.27:8008";

	private static final String ONLINE_URL = "https://sl.accounts.example";
	private static final Map<URL, String[]> SERVER_MAP = new HashMap<URL, String[]>();

	public static void SetServerType(SERVERTYPE type)
	{
		SERVER_TYPE = type;
	}

	public static String getURL(URL url)
	{
		// Example: with SERVER_TYPE set to OnLine the index is 2, so URL.Login yields the third
		// entry, the online /1/usr/prolog address.
		int index = SERVER_LIST.indexOf(SERVER_TYPE);
		String[] urlArr = SERVER_MAP.get(url);
		return urlArr[index];
	}

	static
	{
		SERVER_LIST.add(SERVERTYPE.OffLine);
		SERVER_LIST.add(SERVERTYPE.SandBox);
		SERVER_LIST.add(SERVERTYPE.OnLine);

		SERVER_MAP.put(
				URL.Login,
				new String[] { OFLINE_URL + "/1/usr/prolog", SANDBOX_URL + "/1/usr/prolog", ONLINE_URL + "/1/usr/prolog" }
				);

		SERVER_MAP.put(URL.LoginSid, new String[] { OFLINE_URL + "/1/chk/olsid",
				SANDBOX_URL + "/1/chk/olsid", ONLINE_URL + "/1/chk/olsid" });

		SERVER_MAP.put(URL.GetMid, new String[] { OFLINE_URL + "/1/req/lmid", // 获取mid地址
				SANDBOX_URL + "/1/req/lmid", ONLINE_URL + "/1/req/lmid" });
		
		SERVER_MAP.put(URL.Regist, new String[] { OFLINE_URL + "/1/usr/proreg", // 注册
				SANDBOX_URL + "/1/usr/proreg", ONLINE_URL + "/1/usr/proreg" });
		
		// This entry uses the same address in all three environments.
		SERVER_MAP.put(URL.GetIspPhone, new String[] { "http://capi.accounts.example/sconsole/apilist", // 获取ISP短信
				"http://capi.accounts.example/sconsole/apilist", "http://capi.accounts.example/sconsole/apilist" });

		SERVER_MAP.put(URL.Validation, new String[] {  OFLINE_URL + "/1/usr/proauth", // 验证登录接口
				SANDBOX_URL + "/1/usr/proauth", ONLINE_URL + "/1/usr/proauth" });
		
		SERVER_MAP.put(URL.Propwd, new String[] {  OFLINE_URL + "/1/usr/propwd", // 修改密码
				SANDBOX_URL + "/1/usr/propwd", ONLINE_URL + "/1/usr/propwd" });
		
		SERVER_MAP.put(URL.Prolpwd, new String[] {  OFLINE_URL + "/1/usr/prolpwd", // 忘记密码
				SANDBOX_URL + "/1/usr/prolpwd", ONLINE_URL + "/1/usr/prolpwd" });
		
		SERVER_MAP.put(URL.Proauthp, new String[] {  OFLINE_URL + "/1/usr/proauthp", // 手机号登陆接口
				SANDBOX_URL + "/1/usr/proauthp", ONLINE_URL + "/1/usr/proauthp" });
		
		SERVER_MAP.put(URL.Proauthr, new String[] {  OFLINE_URL + "/1/usr/proauthr", // 快速注册登陆接口
				SANDBOX_URL + "/1/usr/proauthr", ONLINE_URL + "/1/usr/proauthr" });

		SERVER_MAP.put(URL.TouristReg, new String[] {  OFLINE_URL + "/1/usr/reg",     // 游客注册
				SANDBOX_URL + "/1/usr/reg", ONLINE_URL + "/1/usr/reg" });
		
		SERVER_MAP.put(URL.TouristCkid, new String[] {  OFLINE_URL + "/1/chk/ckid",    // 游客验证mid
				SANDBOX_URL + "/1/chk/ckid", ONLINE_URL + "/1/chk/ckid" });
		
		SERVER_MAP.put(URL.TouristLogin, new String[] {  OFLINE_URL + "/1/usr/login",  // 游客登陆
				SANDBOX_URL + "/1/usr/login", ONLINE_URL + "/1/usr/login" });

		SERVER_MAP.put(URL.BindPhone, new String[] {  OFLINE_URL + "/1/req/probp",  // 绑定手机
				SANDBOX_URL + "/1/req/probp", ONLINE_URL + "/1/req/probp" });
		
		// Offline and sandbox share one separate host here; only the online entry uses ONLINE_URL.
		SERVER_MAP.put(URL.RealnameReg, new String[] {  "http://203.0.113.77/1/usr/cert",  // 实名注册提交
				"http://203.0.113.77/1/usr/cert", ONLINE_URL + "/1/usr/cert" });
	}

	public enum SERVERTYPE
	{
		OffLine("线下"), SandBox("沙箱"), OnLine("线上");
		private String name;
		private SERVERTYPE(String name)
		{
			this.name = name;
		}
		/**
		 * Returns the display label passed to the constructor, not the constant name.
		 */
		public String toString()
		{
			return String.valueOf(name);
		}		
	}

	public enum URL
	{
		Login, LoginSid, GetMid, Regist, GetIspPhone, Validation, Propwd, Prolpwd, Proauthp, Proauthr, 
		TouristReg,TouristCkid,TouristLogin, BindPhone, RealnameReg
	}

    
    public static List<NameValuePair> cc(String... keyValues) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        
        return paramList;
    }

    /**
     * Joins pairs as name=value separated by &, with no URL encoding; a null or empty list gives
     * an empty string.
     */
    public static String MakeParams(List<NameValuePair>  paramList) {
        StringBuffer params = new StringBuffer();
        if (paramList != null) {
            for (int i = 0; i < paramList.size(); i++) {
                if (i != 0) {
                    params.append("&");
                }
                params.append(paramList.get(i).getName()).append("=").append(paramList.get(i).getValue());
            }
        }
        return params.toString();
    }

    /**
     * Swaps each adjacent byte pair from the start and leaves the last bytes untouched: five bytes
     * when the length is even, four when it is odd. Example: "abcdefgh" has 8 bytes, so n is 5 and
     * the loop runs for i=0 and i=2, giving "badcefgh". Strings of four bytes or fewer come back
     * unchanged.
     */
    public static String ckEncode(String str){
  		byte[] b =str.getBytes();
  		byte temp;
  		int n = 0;
  	
  	if (b.length % 2 == 0)
  		n =5;
  	else
  		n =4;
  		
  		for( int i = 0; i < b.length-n; i+=2){
  			temp = b[i];
  			b[i] = b[i+1];
  			b[i+1]= temp;
  		}
  		
  		return new String(b);
  	}
    
    /**
     * Writes key=value& for each entry, with keys in sorted order and values URL-encoded; every
     * pair, including the last, ends with &. Example: {b:"x y", a:"1"} gives "a=1&b=x+y&".
     */
    public static String Hash2Str(HashMap<String, String>InfoMap){
    	Object[] obja=InfoMap.keySet().toArray();
    	String[] arr =new String[InfoMap.size()];
    	for (int i =0 ;i <obja.length ;i++) {
    		arr[i]=obja[i].toString();
    	}
    	Arrays.sort(arr);
    	
        StringBuffer stringBuffer =new StringBuffer();
        for (int i =0 ;i <arr.length ;i++) {
            stringBuffer.append(arr[i] +"=" +URLEncoder.encode(InfoMap.get(arr[i])));
             stringBuffer.append("&");
        }
    	return stringBuffer.toString();
    }
    
    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits, with a leading zero for each
     * byte below 16, so 0x0a becomes "0a". If MD5 or UTF-8 is unavailable, the input string is
     * returned unchanged.
     */
    public static String getMd5(String string)
    {
        // MD5的计算结果一个128位的长整数，
        // 用字节表示就是 16 个字节
        MessageDigest md = null;
        try
        {
            md = MessageDigest.getInstance("MD5");
            byte[] bt = string.getBytes("UTF-8");
            byte[] rest = md.digest(bt);

            StringBuffer md5Str = new StringBuffer();
            for (int i = 0; i < rest.length; i++)
            {
                int temp = rest[i] & 0xff;
                if (temp < 16)
                    md5Str.append("0");
                md5Str.append(Integer.toHexString(temp));
            }

            return md5Str.toString();
        }
        catch (NoSuchAlgorithmException e)
        {

            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {

            e.printStackTrace();
        }

        return string;
    }
}
