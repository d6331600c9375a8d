/*
 * Keeps one shared factory that maps the login and pay component types to class names in the
 * channel package, and loads developer_config.properties from assets into an SDKConfigData.
 * initAll always reloads the config, while getSDKConfigData loads it only on first use and then
 * returns the cached object. initComponent builds a component by reflection, and every failure
 * there ends as a logged null.
 */
package com.ck.sdk;

import android.app.Activity;
import android.content.Context;

import com.ck.sdk.utils.SDKTools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the developer config from assets and builds the channel's components (user and pay)
 * from the classes of the channel package.
 */
public class ComponentFactory {

	public static final String CONFIG_FILE = "developer_config.properties";
	private static final String CHANNEL_PKG_NAME = "com.platform.sdk.";

	private static ComponentFactory instance;
	private final Map<Integer, String> components = new HashMap<Integer, String>();
	private SDKConfigData configData;

	private ComponentFactory() {
		components.put(CKUnionSDKInterface.TYPE_LOGIN, CHANNEL_PKG_NAME + "PlatformUser");
		components.put(CKUnionSDKInterface.TYPE_PAY, CHANNEL_PKG_NAME + "PlatformPay");
	}

	/**
	 * Created on the first call and returned on every later call.
	 */
	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	public void initAll(Context context) {
		configData = loadConfig(context);
	}

	public SDKConfigData getSDKConfigData(Context context) {
		if (configData == null) {
			configData = loadConfig(context);
		}
		return configData;
	}

	/** Builds component 1 (user) or 2 (pay) for the SDK's activity; null when none is configured. */
	public Object initComponent(int type) {
		String name = components.get(type);
		if (name == null) {
			return null;
		}
		try {
			// The class needs a public constructor taking an Activity, and it receives the union
			// SDK's context. A missing class, a missing constructor, or a context that is not an
			// Activity all land in the catch and yield null.
			return Class.forName(name).getConstructor(Activity.class)
					.newInstance(CKUnionSDKInterface.getInstance().getContext());
		} catch (Exception e) {
			SDKTools.logd("component " + name + " not built: " + e);
			return null;
		}
	}

	private SDKConfigData loadConfig(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		// A missing or unreadable file leaves the map empty, so the returned config is never null.
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			Properties props = new Properties();
			props.load(new InputStreamReader(in, "UTF-8"));
			in.close();
			for (String key : props.stringPropertyNames()) {
				map.put(key, props.getProperty(key));
			}
		} catch (Exception e) {
			SDKTools.logd("config " + CONFIG_FILE + " not read: " + e);
		}
		return new SDKConfigData(map);
	}
}
