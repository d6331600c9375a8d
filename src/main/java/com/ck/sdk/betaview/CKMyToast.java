/*
 * Shows short messages through one shared Toast, always on the main thread. The first call creates
 * the Toast with that call's context. Later calls only replace its text and duration before
 * showing it again. A new message therefore updates the visible toast instead of queuing behind
 * it.
 */
package com.ck.sdk.betaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class CKMyToast {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final Context act, final String msg) {
        // Defaults the duration to Toast.LENGTH_LONG.
        showMessage(act, msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(final Context act, final String msg, final int len) {
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    // Only the first caller's context is used to build the Toast, and later
                    // contexts are ignored.
                    if (toast == null) {
                        toast = Toast.makeText(act, msg, len);
                    } else {
                        toast.setText(msg);
                        toast.setDuration(len);
                    }
                    toast.show();
                }
            }
        });
    }
}
