/*
 * Turns raw replies from an account server into one JSON string with error, res and data fields,
 * and looks up a localized message for each local error code. init must run first: it stores a
 * Context in a static field and fills the shared errorStringMap from string resources named after
 * each code. parseServerReturn reads the reply's numeric res, converts it with errorTransform into
 * a local code, and builds the result from a template string. errorTransform uses the interface
 * type because a few server codes mean different things on different calls. getErrorDescription
 * reads the map that init filled.
 */
package com.valnetec.sdkmodel.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

public class CCResultUtil {
    /**
     * Local error codes that errorTransform produces from server res values, and that
     * errorStringMap is keyed by.
     */
    public static final int NO_ERROR                            = 0;
    public static final int NETWORK_DISCONNECTED                = 1;
    public static final int DATA_ERROR                            = 2;
    public static final int UNKNOWN_ERROR                        = 3;
    public static final int CAPTCHA_GET_FREQUENTLY                = 10;
    public static final int APPID_FORBIDDEN                        = 11;
    public static final int PHONE_REGISTED                        = 12;
    public static final int CAPTCHA_ERROR                       = 13;
    public static final int CAPTCHA_EXPIRED                        = 14;
    public static final int PHONE_BINDED                        = 15;
    public static final int PHONE_NOPWD                         = 16;
    public static final int INVALID_PARAM                         = 17;
    public static final int PHONE_ERROR                            = 18;
    public static final int USER_NO_EXIST                        = 19;
    public static final int DEVICE_FORBIDDEN                    = 20;
    public static final int USER_OFFLINE                        = 21;
    public static final int UN_PWD_ERROR                        = 22;
    public static final int SID_ERROR                           = 23;
    public static final int USER_EXIST                          = 24;
    public static final int USER_FORBIDDEN                      = 25;
    public static final int SMS_SEND_FAIL                       = 26;
    public static final int MORE_COCOID                         = 27;
    public static final int INVALID_UN                          = 28;

    //other ret number
    public static final int NEED_ACCEPT_EULA                     = 1000;
    /**
     * These codes from 1000 up are never returned by errorTransform; init only registers their
     * messages.
     */
    public static final int CAPTCHA_INVALID                        = 1001;
    public static final int PHONE_INVALID                        = 1003;
    public static final int USERNAME_LENGTH_ERROR               = 1005;
    public static final int UN_PWD_EMPTY                        = 1004;
    public static final int USERNAME_INVALID                    = 1006;
    public static final int UN_PWD_ERROR_LOCAL                            = 1007;
    public static final int PASSWORD_LENGTH_ERROR                = 1008;
    public static final int PASSWORD_INVALID                    = 1009;
    public static final int CARDNUM_EMPTY                    = 1010;
    public static final int PASSWORD_EMPTY                        = 1011;
    public static final int AKEY_LOGIN_FAIL                        = 1012;
    public static final int IDCARD_ERROR                        = 1013;
    public static final int REALNAME_ERROR                        = 1014;

    /**
     * Keys of the normalized result object built by parseServerReturn.
     */
    public static final String KEY_RES                             = "res";
    public static final String KEY_DATA                            = "data";
    public static final String KEY_ERROR                        = "error";


    /**
     * RES_NETWORK_DISCONNECTED is the res used for an empty reply, and RES_OTHER is used as the
     * default res and after a parse failure.
     */
    public static final String RES_NETWORK_DISCONNECTED            = "-1";
    public static final String RES_SEND_SMS_FAIL                 = "-2";
    public static final String RES_OTHER                         = "-3";


    /*
     * 一键登录 (IT_LOGIN)
     * 注册(IT_REGIST_UN,IT_REGIST_MID,IT_REGIST_PH)
     */

    public static final int IT_REGIST_UN                         = 0;
    /**
     * With IT_REGIST_UN above, these interface types go to errorTransform; only IT_REALNAME_REG,
     * the two captcha types and IT_LOGIN change how a server code maps.
     */
    public static final int IT_REGIST_PH                         = 1;
    public static final int IT_REGIST_MID                         = 2;
    public static final int IT_VALIDATION                         = 3;
    public static final int IT_MID                                 = 4;
    public static final int IT_ISP                                 = 5;
    public static final int IT_LOGIN                             = 6;
    public static final int IT_LOGIN_SID                         = 7;
    public static final int IT_CAPTCHA_BEFORE_LOGIN             = 8;
    public static final int IT_CAPTCHA_AFTER_LOGIN                = 9;
    public static final int IT_PWD_BEFORE_LOGIN                 = 10;
    public static final int IT_PWD_AFTER_LOGIN                    = 11;
    public static final int IT_REALNAME_REG                        = 12;


    /**
     * Static and shared, keyed by local error code; it stays empty until init runs, and a second
     * init call replaces the existing values instead of adding duplicates.
     */
    public static SparseArray<String> errorStringMap = new SparseArray<String>();
    /**
     * Null until init; getResString reads resources through it.
     */
    private static Context context;

    /**
     * Each message comes from a string resource named "cc_error_" plus the code, so every listed
     * name must exist in the app's resources. Codes 0, 26 and 27 get no entry.
     */
    public static void init(Context context) {
        CCResultUtil.context = context;

        errorStringMap.append(1, getResString("cc_error_1"));
        errorStringMap.append(2, getResString("cc_error_2"));
        errorStringMap.append(3, getResString("cc_error_3"));

        errorStringMap.append(10, getResString("cc_error_10"));
        errorStringMap.append(11, getResString("cc_error_11"));
        errorStringMap.append(12, getResString("cc_error_12"));
        errorStringMap.append(13, getResString("cc_error_13"));
        errorStringMap.append(14, getResString("cc_error_14"));
        errorStringMap.append(15, getResString("cc_error_15"));
        errorStringMap.append(16, getResString("cc_error_16"));
        errorStringMap.append(17, getResString("cc_error_17"));
        errorStringMap.append(18, getResString("cc_error_18"));
        errorStringMap.append(19, getResString("cc_error_19"));
        errorStringMap.append(20, getResString("cc_error_20"));
        errorStringMap.append(21, getResString("cc_error_21"));
        errorStringMap.append(22, getResString("cc_error_22"));
        errorStringMap.append(23, getResString("cc_error_23"));
        errorStringMap.append(24, getResString("cc_error_24"));
        errorStringMap.append(25, getResString("cc_error_25"));

        // 26 and 27 are skipped, so getErrorDescription returns null for SMS_SEND_FAIL and
        // MORE_COCOID, even though errorTransform can return MORE_COCOID.
        errorStringMap.append(28, getResString("cc_error_28"));

        //other ret number
        errorStringMap.append(1000, getResString("cc_error_1000"));
        errorStringMap.append(1001, getResString("cc_error_1001"));
        errorStringMap.append(1003, getResString("cc_error_1003"));
        errorStringMap.append(1005, getResString("cc_error_1005"));
        // The key 1004 is appended after 1005; SparseArray.append falls back to put when a key is
        // not above the last one, so the map stays sorted.
        errorStringMap.append(1004, getResString("cc_error_1004"));
        errorStringMap.append(1006, getResString("cc_error_1006"));
        errorStringMap.append(1007, getResString("cc_error_1007"));
        errorStringMap.append(1008, getResString("cc_error_1008"));
        errorStringMap.append(1009, getResString("cc_error_1009"));
        errorStringMap.append(1010, getResString("cc_error_1010"));
        errorStringMap.append(1011, getResString("cc_error_1011"));
        errorStringMap.append(1012, getResString("cc_error_1012"));
        errorStringMap.append(1013, getResString("cc_error_1013"));
        errorStringMap.append(1014, getResString("cc_error_1014"));


    }

    /**
     * Resolves a resource name to its id at run time. If no string has that name, getIdentifier
     * gives 0 and getString throws Resources.NotFoundException.
     */
    private static String getResString(String resId) {
        // Stays empty when init has not set a Context.
        String res = "";

        if (context != null) {
            res = context.getResources().getString(
                    context.getResources().getIdentifier(
                            resId, "string", context.getPackageName()));
        }

        return res;
    }

    /**
     * Maps a server res to a local code. Any value not listed falls to UNKNOWN_ERROR, so res 999
     * gives 3.
     */
    private static int errorTransform(int interfaceType, int res) {
        int ret = UNKNOWN_ERROR;

        switch (res) {
            case 0:
                ret = NO_ERROR;
                break;
            case 126:
            case 129:
                ret = SID_ERROR;
                break;
            case 102:
            case 143:
                ret = PHONE_REGISTED;
                break;
            case 122:
                ret = APPID_FORBIDDEN;
                break;
            // 216 means a bad ID card on real-name registration and a bad phone everywhere else:
            // with IT_REALNAME_REG it gives 1013, otherwise 18.
            case 216:
                switch (interfaceType) {
                    case IT_REALNAME_REG:
                        ret = IDCARD_ERROR;
                        break;
                    default:
                        ret = PHONE_ERROR;
                        break;
                }
                break;
            // 213 gives CAPTCHA_GET_FREQUENTLY (10) on the two captcha requests and CAPTCHA_ERROR
            // (13) on any other interface.
            case 213:
                switch (interfaceType) {
                    case IT_CAPTCHA_BEFORE_LOGIN:
                    case IT_CAPTCHA_AFTER_LOGIN:
                        ret = CAPTCHA_GET_FREQUENTLY;
                        break;
                    default:
                        ret = CAPTCHA_ERROR;
                        break;
                }
                break;
            case 214:
                ret = CAPTCHA_EXPIRED;
                break;
            case 141:
                ret = PHONE_NOPWD;
                break;
            case 115:
                ret = INVALID_PARAM;
                break;
            // A server res of -1 becomes DATA_ERROR, not a network error.
            case -1:
                ret = DATA_ERROR;
                break;
            case 226:
                ret = NETWORK_DISCONNECTED;
                break;
            case 208:
                ret = USER_OFFLINE;
                break;
            case 119:
                ret = USER_FORBIDDEN;
                break;
            case 101:
                ret = USER_EXIST;
                break;
            case 118:
                ret = DEVICE_FORBIDDEN;
                break;
            // Both 109 and 108 map to UN_PWD_ERROR (22).
            case 109:
                ret = UN_PWD_ERROR;
                break;
            case 142:
                ret = USER_NO_EXIST;
                break;
            case 108:
                ret = UN_PWD_ERROR;
                break;
            case 117:
                ret = INVALID_UN;
                break;
            // 140 gives MORE_COCOID (27) only for IT_LOGIN and PHONE_REGISTED (12) otherwise.
            case 140:
                switch (interfaceType) {
                    case IT_LOGIN:
                        ret = MORE_COCOID;
                        break;
                    default:
                        ret = PHONE_REGISTED;
                        break;
                }
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * Always returns a JSON string and never null. Errors show up in its error and res fields,
     * except that a non-integer res throws.
     */
    public static String parseServerReturn(int interfaceType, String ret) {
        // A null or empty reply counts as a network failure: the result is
        // "{error:1,res:-1,data:{}}", returned without parsing.
        boolean isNetworkErr = TextUtils.isEmpty(ret);
        int error = isNetworkErr ? NETWORK_DISCONNECTED : NO_ERROR;
        String res = isNetworkErr ? RES_NETWORK_DISCONNECTED : "0";
        // The keys are unquoted; org.json's lenient parser accepts them when the template is
        // parsed again below.
        String result = "{error:" + error + ",res:" + res + ",data:{}}";

        if (!isNetworkErr) {
            try {
                JSONObject retJsonObject = new JSONObject(ret);
                JSONObject resultObject = new JSONObject(result);
                if (retJsonObject.has(KEY_RES)) {
                    // A res that is not an integer, such as "ok", makes Integer.valueOf throw
                    // NumberFormatException. The JSONException handler does not catch it, so it
                    // reaches the caller.
                    res = retJsonObject.optString(KEY_RES, RES_OTHER);
                    error = errorTransform(interfaceType, Integer.valueOf(res));

                    resultObject.put(KEY_ERROR, error);
                    // res is stored as a number and overwrites the template's "0". For example, a
                    // reply {"res":"109"} with IT_LOGIN gives error 22, res 109 and data {}.
                    resultObject.put(KEY_RES, Integer.valueOf(res));

                    // For 141 (PHONE_NOPWD), uid, mid and ph are copied into data, with ph renamed
                    // to un. optString gives "" for a missing field.
                    if (Integer.valueOf(res) == 141) {
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("uid", retJsonObject.optString("uid"));
                        dataObject.put("mid", retJsonObject.optString("mid"));
                        dataObject.put("un", retJsonObject.optString("ph"));

                        resultObject.put("data", dataObject);
                    }

                } else {
                    // A reply without res keeps error 0 and res 0, and the whole reply becomes
                    // data.
                    resultObject.put("data", retJsonObject);
                }

                result = resultObject.toString();
            } catch (JSONException e) {
                // Reached when ret is not a JSON object, such as plain text; the result becomes
                // DATA_ERROR with res -3.
                result = "{error:" + DATA_ERROR + ",res:" + RES_OTHER + ",data:{}}";
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null for a code with no entry, including NO_ERROR, and for every code if init was
     * never called.
     */
    public static String getErrorDescription(int errorNo) {
        return errorStringMap.get(errorNo);
    }
}
