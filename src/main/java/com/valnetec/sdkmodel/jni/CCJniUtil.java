package com.valnetec.sdkmodel.jni;

/**
 * Decodes replies the account server sends with status 212. The native library that implements
 * it is not part of these sources.
 */
public class CCJniUtil {

	/**
	 * The native library must be loaded first, or this call throws UnsatisfiedLinkError.
	 */
	public static native String DecodeString(String str, boolean flag);
}
