/*
 * Delivers an SDK result to the host app. Each method closes the current SDK activity, then posts
 * a task to a handler held by CCSystem. That task builds a JSON string with a "state" code and, on
 * success, the user's fields, passes it to the registered callback and then clears that callback.
 * sdkCallBack uses the general handler and callback, and certCallBack uses the cert pair. The
 * handler must be set in CCSystem before either runs, since post is called on it directly.
 */
package com.valnetec.sdk.util;

import com.valnetec.sdk.CCCallback;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.ui.CCActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CCResult {

    /**
     * Result codes are strings compared with equals, so callers must pass one of these constants
     * and never a null state.
     */
    public static final String RESULT_SUCCESS = "0";
    public static final String RESULT_USER_CANCEL = "-1";
    public static final String RESULT_INVALID_CALL = "-2";

    public static void sdkCallBack(final String resultState, final CCUser user) {

        // The SDK activity is finished before the result is posted, so the host gets the result
        // after the SDK screen has been told to close.
        if (CCActivity.getCurrent() != null){
            CCActivity.getCurrent().finish();
        }
        // Posting runs the callback on the handler's thread rather than the caller's; the first
        // log line in run records which thread that is.
        CCSystem.getInstance().getCallerHandler().post(new Runnable() {

            @Override
            public void run() {

                CCLog.d("login start callback on thread: " + Thread.currentThread().getName());
                CCCallback callback = CCSystem.getInstance().getCallback();

                // If a put fails, the exception is only printed and the partly built object is
                // still sent.
                JSONObject result = new JSONObject();
                try {
                    result.put("state", resultState);
                    // User fields are added only for RESULT_SUCCESS with a non-null user, e.g.
                    // state "-1" sends just {"state":"-1"}.
                    if (resultState.equals(RESULT_SUCCESS) && user != null) {
                        result.put("un", user.getUn());
                        result.put("coco", user.getCoco());
                        result.put("tkn", user.getTkn());
                        result.put("cert", user.getCert());
                        result.put("adult", user.getAdult());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CCLog.i("CocoSDK callback: state = " + resultState);
                if (callback != null) {
                    callback.onCallback(result.toString());
                } else {
                    CCLog.i("CocoSDK callback: callback object is NULL!!!");
                }

                // An invalid call leaves the callback registered, so a later valid call can still
                // report to it; any other state clears it, which makes each registered callback
                // fire once.
                if (!resultState.equals(RESULT_INVALID_CALL)) {
                    CCSystem.getInstance().setCallback(null);
                }
            }

        });
    }

    /**
     * Same flow as sdkCallBack but reads the cert handler and cert callback, and clears the cert
     * callback.
     */
    public static void certCallBack(final String resultState, final CCUser user)
    {
        if (CCActivity.getCurrent() != null){
            CCActivity.getCurrent().finish();
        }
        CCLog.e("CCSystem.getInstance().getCertCallerHandler() = " + CCSystem.getInstance().getCertCallerHandler());
        CCSystem.getInstance().getCertCallerHandler().post(new Runnable() {
            @Override
            public void run() {
                CCCallback certCallback = CCSystem.getInstance().getCertCallback();
                CCLog.e("certCallback = " + certCallback);
                JSONObject result = new JSONObject();
                try {
                    result.put("state", resultState);
                    if (resultState.equals(RESULT_SUCCESS) && user != null) {
                        result.put("un", user.getUn());
                        result.put("coco", user.getCoco());
                        result.put("tkn", user.getTkn());
                        result.put("cert", user.getCert());
                        result.put("adult", user.getAdult());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (certCallback != null) {
                    certCallback.onCallback(result.toString());
                } else {
                    CCLog.i("CocoSDK callback: callback object is NULL!!!");
                }
                if (!resultState.equals(RESULT_INVALID_CALL)) {
                    CCSystem.getInstance().setCertCallback(null);
                }
            }
        });
    }

}
