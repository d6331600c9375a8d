/*
 * Process-wide singleton that links the game to the SDK. CKApplication fills it first with the
 * Application and with configuration read by ComponentFactory. The game then calls UnionSDKInit
 * with its Activity and registers a CKUnionSDKListener. Most getters read keys from the loaded
 * SDKConfigData and fall back to a default when no config is loaded or the key is absent. The
 * class also relays SDK results to the game listener and Activity lifecycle events to an optional
 * IActivityListener, dropping both when no receiver is set.
 */
package com.ck.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.components.UnionSDKPayInterface;
import com.ck.sdk.components.UnionSDKUserInterface;
import com.ck.sdk.utils.FileUtils;
import com.ck.sdk.utils.SDKTools;

import java.security.MessageDigest;

/**
 * 游戏与 SDK 之间的接口
 */
public class CKUnionSDKInterface {

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static CKUnionSDKInterface instance;
	private Activity context;
	private Application application;
	/**
	 * When true, getGameID reads manifest meta-data instead of config, getCurrChannel returns
	 * "2001" and getRegionalid returns "0".
	 */
	public boolean IsBeta = false;
	private static String channel = "";
	/**第三方渠道号*/
	public static String quickchannel = "0";
	private IActivityListener activityCallback;
	/**
	 * Stays null until initAllConfigs runs; every config getter checks for this and returns its
	 * default.
	 */
	private SDKConfigData developInfo;
	private Context baseContext;
	private CKUnionSDKListener listener;
	private Handler mainThreadHandler;

	/** 数据类型 */
	/**登陆标识*/
	public static final int TYPE_LOGIN = 1;
	/**支付标识*/
	public static final int TYPE_PAY = 2;
	/**测试登录*/
	public static final int TESTIN = 3;

	/**
	 * The handler is bound to the main looper, so runOnMainThread can post work from any thread.
	 */
	private CKUnionSDKInterface() {
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}
	
	public static CKUnionSDKInterface getInstance() {
		if (instance == null) {
			instance = new CKUnionSDKInterface();
		}
		return instance;
	}
	/**返回SDK参数*/
	public SDKConfigData getSDKParams() {
		return developInfo;
	}
	/**设置第三方渠道号*/
	public void setQuickChannelId(String quickchannels)
	{
		quickchannel=quickchannels;
	}
	/**获取第三方渠道号*/
	public String getQuickChannelId()
	{
		// Both null and "0" are reported as "0".
		if(quickchannel==null||quickchannel.equals("0"))
		{
			return "0";
		}
		return quickchannel;
	}
	/**
	 *  MD5 摘要（小写十六进制）
	 * @param s
	 * @return
	 */
	public static String md5(String s) {
        // Each byte is OR'ed with 0x100 so the hex string always has three digits; substring(1,3)
        // keeps the last two, which preserves leading zeros. For example, 0x0A becomes "10A", then
        // "0A". The result is lowercased at the end, and any exception returns null.
        StringBuffer sb = new StringBuffer(32);
        String info = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(s.getBytes("utf-8"));
            for (int i = 0; i < array.length; ++i) {
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).toUpperCase().substring(1, 3));
            }
        } catch (Exception e) {
            return info;
        }
        info = sb.toString();
        return info.toLowerCase();
    }
	/***获取机器唯一标志符*/
	public String getDeviceId(){
		String deviceId;
		// The order of preference is: non-empty content of the file at CKUnionSDK.fileRootPath,
		// then the Android ID, then an MD5 of a random number plus the current time.
		String deviceIdPath = FileUtils.readFile(CKUnionSDK.fileRootPath);
		if(deviceIdPath != null && (!deviceIdPath.equals(""))){
	                deviceId = FileUtils.readFile(CKUnionSDK.fileRootPath);
		}else{
			if(!((SDKTools.GetAndroidId(getApplication())) == null || (SDKTools.GetAndroidId(getApplication())).equals("")))
			{
				deviceId = SDKTools.GetAndroidId(getApplication());
			}else{
				// Math.random()*9+1 lies in [1,10), so a is a six-digit value from 100000 to
				// 999999. It is added to the millisecond time as a long before hashing.
				int a = (int) ((Math.random() * 9 + 1) * 100000);
				long time = System.currentTimeMillis();
				deviceId = md5(String.valueOf(a + time));
			}
		}
		return deviceId;
	}
	/**开发商名字*/
	public String getMerchantName() {
		// This getter and the string getters below return "" when config is not loaded or the key
		// is missing.
		if(developInfo!=null){
		if (developInfo.contains("CKMerchantName"))
			return developInfo.getString("CKMerchantName");
		}
		return "";
	}
	/**客服电话*/
	public String getMerchantPhone() {
		if(developInfo!=null){
		if (developInfo.contains("CKMerchantPhone"))
			return developInfo.getString("CKMerchantPhone");
		}
		return "";
	}
	
	public String getCPSID() {
		return SDKTools.getMetaData(getApplication(), "CK_CPSID");
	}
	
	/***返回自己的游戏ID*/
	public String getGameID() {
		// Beta mode takes the game id from the application's meta-data instead of the config file.
		if(IsBeta){
			return SDKTools.getMetaData(getApplication(), "CKgameid");
		}
		if(developInfo!=null){
			if (developInfo.contains("CKgameid"))
				return developInfo.getString("CKgameid");
		}
		return "";
	}
	/***返回自己的游戏名称*/
	public String getGameName() {
		if(developInfo!=null){
		if (developInfo.contains("CKgamename"))
			return developInfo.getString("CKgamename");
		}
		return "";
	}
	/**游戏唯一标示*/
	public String getPackGameID() {
		if(developInfo!=null){
		if (developInfo.contains("GameID"))
			return developInfo.getString("GameID");
		}
		return "";
	}
	/***返回渠道号*/
	public String getCurrChannel() {
		if(IsBeta){
			return "2001";
		}
		if(developInfo!=null){
		if (developInfo.contains("channelid"))
			return developInfo.getString("channelid");
		}
		return "";
	}
	/**获取区域ID*/
	public String getRegionalid() {
		if(IsBeta){
			return "0";
		}
		if(developInfo!=null){
		if (developInfo.contains("regionalid"))
			return developInfo.getString("regionalid");
		}
		return "";
	}
	/***横竖屏*/
	public int getScreenOrientation(){
		if(developInfo!=null){
			if(developInfo.contains("CKscreenOrientation")){
				// Returns 0 when config is missing or has no CKscreenOrientation key.
				return developInfo.getInt("CKscreenOrientation");
			}
		}
		return 0;
	}

	/***透传参数*/
	public String getCKExtention(){
		if(developInfo!=null){
			if(developInfo.contains("CKExtention")){
				return developInfo.getString("CKExtention");
			}
		}
		return "";
	}
	/***接口地址*/
	public String getDomaingurl()
	{
		if(developInfo!=null){
			if(developInfo.contains("CKDomaingurl")){
				return developInfo.getString("CKDomaingurl");
			}
		}
		return "";	
	}
	/***通知接口地址*/
	public String getNotifyUrl()
	{
		// Built from the domain and the channel. With domain D and channel "5" the result is D +
		// "/SDK5/payresult"; with no config it is "/SDK/payresult".
		return getDomaingurl()+"/SDK"+getCurrChannel()+"/payresult";
	}
	
	/***获取渠道商的商品ID*/
	public String getChannelProductid(String Productid){
		if(developInfo!=null){
		// The lookup key is "Productid_" plus the game's id, e.g. "Productid_101". If there is no
		// mapping, the game's own id is returned unchanged.
		if (developInfo.contains("Productid_" + Productid))
			return developInfo.getString("Productid_" + Productid);
		}
		return Productid;
	}
	/***获取渠道商的商品ID扩展参数*/
	public String getChannelProductidExt(String Productid){
		if(developInfo!=null){
		if (developInfo.contains("Productid_ext_" + Productid))
			return developInfo.getString("Productid_ext_" + Productid);
		}
		return "";
	}
	/***获取日志断点配置，默认"5"*/
	public String IsDataBreakpoint(){
		if(developInfo!=null){
			if (developInfo.contains("CKDataBreakpoint"))
				return developInfo.getString("CKDataBreakpoint");
			}
			// The default "5" is also returned when no config is loaded at all.
			return "5";
	}
	
	/*** 设置联登结果回调 */
	public void setSDKListener(CKUnionSDKListener listener) {
		this.listener = listener;
	}
	
	public void setApplication(Application application) {
		this.application = application;
	}
	public void setActivityCallback(IActivityListener callback){
		this.activityCallback = callback;
	}
	/**
	 * Called from CKApplication.attachBaseContext. ComponentFactory must initialize before it is
	 * asked for the config data.
	 */
	public void initAllConfigs(Context baseContext) {
		this.baseContext = baseContext;
		ComponentFactory.getInstance().initAll(baseContext);
		developInfo = ComponentFactory.getInstance().getSDKConfigData(baseContext);
	}
	
	/**
	 * Stores the game Activity used by getContext, then initializes the user component before the
	 * pay component.
	 */
	public void UnionSDKInit(Activity context) {
		this.context = context;
		UnionSDKUserInterface.getInstance().init();
		UnionSDKPayInterface.getInstance().init();
	}

	/** 子线程中切回主线程执行 */
	public void runOnMainThread(Runnable runnable) {
		// post always queues the runnable, so it runs later even if the caller is already on the
		// main thread.
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}
	public Activity getContext() {
		return context;
	}
	
	public Application getApplication() {
		return application;
	}
	
	public void UnionSDKLoginCallBack(int state, String message,CKEntity entity) {
		// Results are silently dropped when the game has not registered a listener.
		if (listener == null) {
			return;
		}
		listener.CKUnionSDKLoginCallBack(state, message,entity);
	}
	public void UnionSDKInitCallBack(int state, String message) {
		if (listener == null) {
			return;
		}
		listener.CKUnionSDKInitCallBack(state, message);
	}
	
	public void UnionSDKPayCallBack(int state, String message) {
		if (listener == null) {
			return;
		}
		listener.CKUnionSDKPayCallBack(state, message);
	}
	
	/***防沉迷接口*/
	public void UnionSDKUserAgelCallBack(int state, String message) {
		if (listener == null) {
			return;
		}
		listener.CKUnionSDKAgelgameCallBack(state, message);
	}
	
	public void UnionSDKLogoutCallBack(int state, String message) {
		if (listener == null) {
			return;
		}
		listener.CKUnionSDKLogoutCallBack(state, message);
	} 
	public void UnionSDKExitgameCallBack(int state, String message) {
		if (listener == null) {
			return;
		}
		listener.CKUnionSDKExitgameCallBack(state, message);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Each lifecycle relay below does nothing until setActivityCallback has supplied a
		// receiver.
		if(activityCallback != null){
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void onBackPressed(){
		if(activityCallback != null){
			activityCallback.onBackPressed();
		}
	}
	
	public void onPause(){
		if(activityCallback != null){
			activityCallback.onPause();
		}
	}
	
	public void onResume(){
		if(activityCallback != null){
			activityCallback.onResume();
		}
	}
	
	public void onStart(){
		if(activityCallback != null){
			activityCallback.onStart();
		}
	}
	
	public void onNewIntent(Intent newIntent){
		if(activityCallback != null){
			activityCallback.onNewIntent(newIntent);
		}
	}
	public void onStop(){
		if(activityCallback != null){
			activityCallback.onStop();
		}
	}
	
	public void onDestroy(){
		if(activityCallback != null){
			activityCallback.onDestroy();
		}
	}
	
	public void onRestart(){
		if(activityCallback != null){
			activityCallback.onRestart();
		}
	}
	
	public void onSaveInstanceState(Bundle outState){
		if(activityCallback != null){
			activityCallback.onSaveInstanceState(outState);
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		if(activityCallback != null){
			activityCallback.onConfigurationChanged(newConfig);
		}
	}
	public void onRequestPermissionsResult(int requestCode, String[]permissions, int[]grantResults){
		if(activityCallback != null){
			activityCallback.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

}
