package com.valnetec.sdkmodel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** The device's identity, which every account request carries. */
public class CCDeviceInfo {

	/**
	 * Built when the class loads, so getInstance never returns null.
	 */
	private static final CCDeviceInfo mInstance = new CCDeviceInfo();

	public static CCDeviceInfo getInstance() {
		return mInstance;
	}

	public void setDeviceInfo(List<NameValuePair> params) {
		params.add(new BasicNameValuePair("ckid", getCkid()));
	}

	/** The device key: made on first use and kept for the life of the install. */
	public synchronized String getCkid() {
		// Synchronized so that two first calls cannot each make and store a different key.
		SharedPreferences sp = CCAppContext.getApplicationContext()
				.getSharedPreferences("cc_device", Context.MODE_PRIVATE);
		String ckid = sp.getString("ckid", null);
		if (ckid == null) {
			// 32 hex characters: the UUID's 36 minus its four dashes.
			ckid = UUID.randomUUID().toString().replace("-", "");
			// apply writes to disk later, but the next getString already sees the new key.
			sp.edit().putString("ckid", ckid).apply();
		}
		return ckid;
	}

	public String getDeviceId() {
		return Settings.Secure.getString(CCAppContext.getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
