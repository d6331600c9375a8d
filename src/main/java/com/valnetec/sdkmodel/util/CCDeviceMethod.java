package com.valnetec.sdkmodel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Each getInstance call answers a new object. It holds only the application context, so an
 * activity passed in is not kept alive.
 */
public class CCDeviceMethod {

	private final Context mContext;

	private CCDeviceMethod(Context context) {
		mContext = context.getApplicationContext();
	}

	public static CCDeviceMethod getInstance(Context context) {
		return new CCDeviceMethod(context);
	}

	/** The active connection: "wifi", "mobile", or "none" when offline. */
	public String getType() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The active network is null when offline. A network that is still connecting also counts
		// as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Every type that is not wifi, ethernet included, answers "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** The SIM's operator: "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" other. */
	public String getProviders(Context context) {
		// Uses the context passed in, not the one held by the object.
		String op = telephony(context).getSimOperator();
		if (op == null) {
			return "0";
		}
		// matches needs the whole code to fit, so a code with extra digits falls through to "0".
		if (op.matches("4600[0247]|46008")) {
			return "1";
		}
		if (op.matches("4600[169]")) {
			return "2";
		}
		if (op.matches("4600[35]|46011")) {
			return "3";
		}
		return "0";
	}

	public static boolean isSimAvailable(Context context) {
		return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** The SIM's own number, or null when the SIM does not hold it or it may not be read. */
	public static String getNativePhoneNumber(Context context) {
		try {
			// Without the phone permission this throws SecurityException, which answers null like
			// an empty record.
			return telephony(context).getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
