/*
 * Collects device and app fields into a JSON object under numeric string keys: the install's
 * persisted random key, the app's version name, the channel and the Android ID.
 */
package com.valnetec.sdkmodel.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valnetec.sdk.channel.CCChannel;

import org.json.JSONException;
import org.json.JSONObject;

/** The device and app fields the statistics and pay requests carry, under their numeric keys. */
public class CCDateStatistical {

	public static JSONObject Statistical(Context context) {
		JSONObject data = new JSONObject();
		try {
			data.put("4", CCDeviceInfo.getInstance().getCkid());
			data.put("8", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			data.put("9", CCChannel.getChannel());
			data.put("47", CCDeviceInfo.getInstance().getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// On either caught exception, the fields put before it are still returned, so the result
		// is never null but may lack keys.
		return data;
	}
}
