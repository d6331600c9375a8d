/*
 * Boots the SDK when the app process starts and forwards the app's lifecycle to up to two optional
 * proxy objects. attachBaseContext runs first: it loads all SDK configuration, builds both proxies
 * from manifest meta-data class names, and passes them the base context. onCreate then registers
 * this Application with CKUnionSDKInterface and notifies each proxy that exists. Later
 * configuration changes go to both proxies, and termination goes only to the first one. A proxy
 * whose class can't be loaded stays null and is skipped in every callback.
 */
package com.ck.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.ck.sdk.utils.SDKTools;

/***
 * SDK 入口 Application：初始化配置，并把生命周期转发给 meta-data 中配置的代理 Application
 * */

public class CKApplication extends Application {

	private static final String PROXY_NAME = "U8_APPLICATION_PROXY_NAME";

	private static final String GAME_PROXY_NAME = "GAME_APPLICATION_PROXY_NAME";
	private static final String DEFAULT_PKG_NAME = "com.platform.sdk";
	private IApplicationListener listener;
	private IApplicationListenerTwo listenerTwo;
	
	// 记录窗口参数
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Registered before the proxies run, so proxy code that calls
		// CKUnionSDKInterface.getApplication() during onProxyCreate gets this instance rather than
		// null.
		CKUnionSDKInterface.getInstance().setApplication(this);
		
		if (listener != null) {
			listener.onProxyCreate();
		}
		
		if (listenerTwo != null) {
			listenerTwo.onProxyCreate(this);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (listener != null) {
			listener.onProxyTerminate();
		}
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Configuration must be loaded before the proxies are built, because the SDK getters
		// return defaults until developInfo is set.
		CKUnionSDKInterface.getInstance().initAllConfigs(base);

		listener = initProxyApplication();
		listenerTwo = initProxyApplicationTwo();
		if (listener != null) {
			listener.onProxyAttachBaseContext(base);
		}
		if (listenerTwo != null) {
			listenerTwo.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null) {
			listener.onProxyConfigurationChanged(newConfig);
		}
		if (listenerTwo != null) {
			listenerTwo.onProxyConfigurationChanged(newConfig);
		}
	}


	private IApplicationListenerTwo initProxyApplicationTwo() {
		String proxyAppNameTwo = SDKTools.getMetaData(this, GAME_PROXY_NAME);

		IApplicationListenerTwo proxyApp = null;
		if (proxyAppNameTwo != null && !SDKTools.isNullOrEmpty(proxyAppNameTwo)) {
			// A name starting with a dot is relative: ".Foo" becomes DEFAULT_PKG_NAME + ".Foo",
			// which mirrors the manifest shorthand.
			if (proxyAppNameTwo.startsWith(".")) {
				proxyAppNameTwo = DEFAULT_PKG_NAME + proxyAppNameTwo;
			}
			Class<?> clazz;
			try {
				clazz = Class.forName(proxyAppNameTwo);
				
				// newInstance needs an accessible no-argument constructor. Load or instantiation
				// errors are printed and leave proxyApp null, so this proxy is skipped.
				proxyApp = (IApplicationListenerTwo) clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return proxyApp;
	}
	
	private IApplicationListener initProxyApplication() {
		String proxyAppName = SDKTools.getMetaData(this, PROXY_NAME);

		IApplicationListener proxyApp = null;
		if (proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName)) {
			
			if (proxyAppName.startsWith(".")) {
				proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
			}
			Class<?> clazz;
			try {
				clazz = Class.forName(proxyAppName);
				
				proxyApp = (IApplicationListener) clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return proxyApp;
	}
	
	/***获取窗口参数*/
	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

}
