/*
 * Reads the ckid and device id from CCDeviceInfo.getInstance() for analytics.
 */
package com.valnetec.sdk.analyse;

import com.valnetec.sdkmodel.util.CCDeviceInfo;

public class CCDevice {

	public static String getCKId() {
		return CCDeviceInfo.getInstance().getCkid();
	}

	public static String getDeviceId() {
		return CCDeviceInfo.getInstance().getDeviceId();
	}
}
