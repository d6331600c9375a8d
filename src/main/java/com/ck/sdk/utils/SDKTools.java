/*
 * Gathers device, package, memory, CPU, display and network facts, each read on demand with no
 * state kept. Several readers catch failures and return "" instead of throwing, while getMetaData
 * returns null instead. CompareVersion compares dotted version strings part by part.
 */
package com.ck.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Device, package and network facts the union SDK reports, plus its log and toast helpers. */
public class SDKTools {

	public static String TAG = "CKSDKLog";

	public static void logd(String msg) {
		// String.valueOf makes a null message log as "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static boolean isNullOrEmpty(String s) {
		// Whitespace-only text counts as empty, e.g. "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	/** A manifest meta-data value of the application, or null when it has none. */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.containsKey(key)) {
				// String.valueOf turns a non-string meta-data value into text, e.g. an integer 123
				// becomes "123".
				return String.valueOf(info.metaData.get(key));
			}
		} catch (Exception e) {
			logd("meta-data " + key + ": " + e);
		}
		return null;
	}

	public static String GetAndroidId(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetTime(Context context) {
		// The context is unused; the result is the epoch time in milliseconds as decimal text.
		return String.valueOf(System.currentTimeMillis());
	}

	/** The promotion (CPS) id the package was built for, from meta-data CK_CPSID. */
	public static String GetCPSID(Context context) {
		String cpsid = getMetaData(context, "CK_CPSID");
		return cpsid == null ? "" : cpsid;
	}

	public static String GetVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** True when the server's version is newer than the local one, compared part by part. */
	public static boolean CompareVersion(String local, String server) {
		// An empty or null server version never counts as newer.
		if (isNullOrEmpty(server)) {
			return false;
		}
		// A null local version is treated as "", whose single empty part reads as 0.
		String[] a = (local == null ? "" : local).split("\\.");
		String[] b = server.split("\\.");
		// Missing parts count as 0, and the first differing part decides. For example, "1.2.9"
		// against "1.10" compares 2 with 10 and returns true, while "1.0" against "1" finds no
		// difference and returns false.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i]) : 0;
			int y = i < b.length ? toInt(b[i]) : 0;
			if (x != y) {
				return y > x;
			}
		}
		return false;
	}

	/**
	 * A part that is not a plain integer, such as "3b", counts as 0.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reports "none" when no connected network exists and "wifi" for Wi-Fi. Otherwise it reports
	 * the system's type name for the active network.
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName();
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		return mi;
	}

	public static String getAvailMemory(Context context) {
		// Bytes are divided by 1048576 with integer division, so 1610612736 bytes gives "1536M".
		return String.valueOf(memoryInfo(context).availMem / (1024 * 1024)) + "M";
	}

	public static String AvailMemory(Context context) {
		return getAvailMemory(context);
	}

	public static String getTotalMemory(Context context) {
		return String.valueOf(memoryInfo(context).totalMem / (1024 * 1024)) + "M";
	}

	public static String getSDCardMemory() {
		try {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return String.valueOf(fs.getAvailableBytes() / (1024 * 1024)) + "M";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// A four-byte address is IPv4. The first non-loopback IPv4 address in
					// interface enumeration order wins, and "" is returned when there is none.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			logd("GetIp: " + e);
		}
		return "";
	}

	public static String getdisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Formats as width*height in pixels, e.g. "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getMaxCPUFreq() {
		// Yields the file's first line as the kernel writes it, or "" when it cannot be read.
		return readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}

	public static String getCPUName() {
		return Build.HARDWARE;
	}

	public static int getCPUNumber() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getDeviceRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneManufacturer() {
		return Build.MANUFACTURER;
	}

	public static void runOnUIToast(final Activity activity, final String msg) {
		// Posting to the UI thread lets callers on any thread show the toast.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static String readLine(String path) {
		try {
			BufferedReader r = new BufferedReader(new FileReader(path));
			String line = r.readLine();
			r.close();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		}
	}
}
