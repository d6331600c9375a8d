package com.valnetec.sdk.channel;

/**
 * The channel the account SDK runs under: the channel id it is given at init. A plain build has
 * no sub-channel, extra tag, third-party nickname or automatic login tag.
 */
public class CCChannel {

	private static String mChannel = "";

	public static void setChannel(String channel) {
		// Null is stored as empty, so getChannel never returns null.
		mChannel = channel == null ? "" : channel;
	}

	public static String getChannel() {
		return mChannel;
	}

	public static String getSubChannel() {
		return "";
	}

	public static String getAdditional() {
		return "";
	}

	public static String getTAG() {
		return "";
	}

	public static String getThreeUn() {
		return "";
	}

	/** "YES" lets the one-click pages log a cached account in by themselves. */
	public static String getAutomaticTag() {
		// Always empty here, never "YES".
		return "";
	}
}
